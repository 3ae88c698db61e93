/*
 * Checks the ad banners and the shop's purchases through a GameHost. In the free edition the
 * ADS_VIEW_ID banner shows on the main menu and in levels, hides on the level choice, and both
 * banners reload on every tenth showing. No such banner exists in the paid edition or once no-ads
 * is saved. One test replaces the static store hook so that every purchase succeeds, then checks
 * hints and no-ads in Settings, in preferences and in the toasts.
 */
package com.nordano.rollit;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.inmobi.androidsdk.impl.InMobiAdView;
import com.nordano.rollit.inapp_util.IabHelper;
import com.nordano.rollit.level.LevelLoader;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.rollit.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The game's ads and purchase paths: the free edition's banners, and the shop's purchases when paid. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndStoreTest {

	private GameHost host;

	@Test
	public void freeEditionBannerFollowsMenuAndLevelAndRefreshesEveryTenthShowing() throws Exception {
		host = new GameHost();
		// The switch counter is static, so it is zeroed by reflection; the tenth showing then
		// falls where the loop expects, whatever earlier tests did.
		Field counter = RollItActivity_Free.class.getDeclaredField("sceneSwitchCounter");
		counter.setAccessible(true);
		counter.setInt(null, 0);
		TextView adMob = host.activity.findViewById(RollItConstants.ADS_VIEW_ID);
		InMobiAdView inMobi = host.activity.findViewById(R.id.adview);
		// On creation the banner already holds loaded text, but it stays hidden while the splash
		// scene shows.
		assertNotEquals("", adMob.getText().toString());
		assertEquals(View.GONE, adMob.getVisibility());

		// Visible on the main menu and in a level, gone on the level choice; the InMobi view stays
		// hidden on the main menu.
		host.show(RollItGame.SCENE_MAINMENU);
		assertEquals(View.VISIBLE, adMob.getVisibility());
		assertEquals(View.GONE, inMobi.getVisibility());
		host.show(RollItGame.SCENE_CHOOSELEVEL);
		assertEquals(View.GONE, adMob.getVisibility());
		Settings.setCurrentLevel(2);
		LevelLoader.getInstance().askToLoadLevel(2);
		host.idle();
		assertEquals(View.VISIBLE, adMob.getVisibility());
		host.show(RollItGame.SCENE_CHOOSELEVEL);
		assertEquals(View.GONE, adMob.getVisibility());

		// two showings so far; the tenth loads both banners again
		adMob.setText("");
		// Both texts are cleared so that only a reload can fill them again. Showings 3 to 9 must
		// leave them empty, and the tenth fills both.
		inMobi.setText("");
		for (int showing = 3; showing <= 10; showing++) {
			assertEquals("", adMob.getText().toString());
			reshowMenu();
		}
		assertNotEquals("", adMob.getText().toString());
		assertNotEquals("", inMobi.getText().toString());
		assertEquals(View.VISIBLE, adMob.getVisibility());
	}

	@Test
	public void noBannerWithoutAds() {
		host = new GameHost(RollItActivity.class);
		assertNoBanner();

		// the free edition once no-ads is bought
		RuntimeEnvironment.getApplication().getSharedPreferences(RollItActivity.TAG, 0).edit()
				.putBoolean("ADS_ENABLED", false).commit();
		// commit writes synchronously, so the new host reads no-ads at start and adds no
		// ADS_VIEW_ID view.
		host = new GameHost();
		assertNoBanner();
	}

	@Test
	public void paidPurchasesAddHintsAndTurnAdsOff() {
		// The store hook is static: it is swapped for one that accepts every item and restored in
		// finally, so later tests keep the failing store.
		IabHelper.Store unpaid = IabHelper.store;
		IabHelper.store = sku -> true;
		try {
			host = new GameHost();
			host.show(RollItGame.SCENE_MAINMENU);
			int hints = Settings.hintsAmount;
			Dialog shop = openShop();
			// A bought hint pack adds 5 to the count and saves the new count under the grass
			// pack's key.
			assertEquals("5 hints " + host.activity.getString(R.string.purchased_successfully),
					clickForToast(shop, R.id.btn_hints_5));
			assertEquals(hints + 5, Settings.hintsAmount);
			assertEquals(hints + 5, Settings.getPreferences().getInt("Hints" + RollItConstants.LEVEL_PACK_GRASS, 0));

			assertEquals("No Ads " + host.activity.getString(R.string.purchased_successfully),
					clickForToast(shop, R.id.btn_noAds));
			// No-ads turns the flag off both in memory and in preferences; after the menu shows
			// again, the banner view is gone.
			assertFalse(Settings.ADS_ENABLED);
			assertFalse(Settings.getPreferences().getBoolean("ADS_ENABLED", true));
			reshowMenu();
			assertEquals(View.GONE, host.activity.findViewById(RollItConstants.ADS_VIEW_ID).getVisibility());
			// no-ads is kept, not consumed
			assertEquals(host.activity.getString(R.string.item_already_owned), clickForToast(shop, R.id.btn_noAds));
		} finally {
			IabHelper.store = unpaid;
		}
	}

	// helpers

	private void assertNoBanner() {
		host.show(RollItGame.SCENE_MAINMENU);
		assertNull(host.activity.findViewById(RollItConstants.ADS_VIEW_ID));
		InMobiAdView inMobi = host.activity.findViewById(R.id.adview);
		assertEquals("", inMobi.getText().toString());
		// The test checks for not VISIBLE rather than GONE, so either hidden state passes; the
		// empty text shows no banner was loaded.
		assertNotEquals(View.VISIBLE, inMobi.getVisibility());
	}

	/**
	 * Showing the level choice in between makes the next main-menu showing a new one.
	 */
	private void reshowMenu() {
		host.show(RollItGame.SCENE_CHOOSELEVEL);
		host.show(RollItGame.SCENE_MAINMENU);
	}

	private Dialog openShop() {
		// Sent here from the gameplay scene; the latest dialog after idling is taken as the shop.
		host.scene(RollItGame.SCENE_GAMEPLAY).sendEmptyMessageToActivity(1487);
		host.idle();
		return ShadowDialog.getLatestDialog();
	}

	private String clickForToast(Dialog dialog, int buttonId) {
		// The toast shadow is reset first, so the text returned is from this click's toast.
		ShadowToast.reset();
		dialog.findViewById(buttonId).performClick();
		host.idle();
		return ShadowToast.getTextOfLatestToast();
	}
}
