/*
 * Drives RollItActivity through a GameHost under Robolectric and checks what the activity does in
 * answer to the game. It covers dialogs and toasts posted through its handler, what their buttons
 * change in Settings and the saved preferences, the back and volume keys, and pause and resume
 * with the loading toast and the music. Each test builds its own host. Every helper idles the host
 * after a click, key, message or surface change, so the posted work has run before the asserts.
 * Reading the shadow's latest dialog or toast then gives whatever the last step opened.
 */
package com.nordano.rollit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.nordano.lib.game.ZNode;
import com.nordano.lib.managers.SoundManager;
import com.nordano.lib.services.ContentLoaderServiceOpenGL;
import com.nordano.rollit.level.LevelLoader;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.rollit.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The activity side: its handler's dialogs and toasts, the dialogs' buttons, the keys, pause and resume. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

	/**
	 * Built anew by each test; the helpers below all read it, so a test sets it before calling any
	 * of them.
	 */
	private GameHost host;

	@Test
	public void rateMeDialogFromTheEleventhLaunch() {
		host = new GameHost(RollItActivity.class);
		// On the tenth launch, showing the main menu opens no dialog; from the eleventh it opens
		// the rate-me dialog.
		Settings.currentLaunch = 10;
		host.show(RollItGame.SCENE_MAINMENU);
		assertNull(ShadowDialog.getLatestDialog());

		Settings.currentLaunch = 11;
		// Going to the level choice and back shows the main menu again, and that showing is when
		// the launch count is checked.
		Dialog rateMe = reshowMenu();
		assertTrue(rateMe.isShowing());
		click(rateMe, R.id.btn_rateme_cancel);
		assertFalse(rateMe.isShowing());
		assertRateMeSaved();
		// Once it is saved as shown, the dialog stays closed on later showings until the test
		// clears the flag below.
		reshowMenu();
		assertFalse(rateMe.isShowing());

		Settings.rateMeDialogHasBeenShown = false;
		click(reshowMenu(), R.id.btn_rateme);
		assertFalse(rateMe.isShowing());
		assertRateMeSaved();
		// Rating starts an activity for the market page; the shadow records the intent instead of
		// starting it.
		assertEquals(Settings.MARKET_URL, shadowOf(host.activity).getNextStartedActivity().getDataString());

		// no store app takes the page
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
		// no activity resolves. So pressing rate now leaves a dialog holding the market-not-found
		// text.
		Settings.rateMeDialogHasBeenShown = false;
		click(reshowMenu(), R.id.btn_rateme);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.textview_market_not_found));
	}

	@Test
	public void messageDialogClosesOnItsButton() {
		host = new GameHost(RollItActivity.class);
		// A message sent from the splash scene opens a dialog whose layout holds the full-version
		// text; its OK button closes it.
		Dialog dialog = send(RollItGame.SCENE_SPLASH, 1463);
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.textview_fullversion));
		click(dialog, R.id.btn_ok);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void inGameHelpOnFirstPlayStartsTimerWhenClosed() throws Exception {
		host = new GameHost(RollItActivity.class);
		playLevel(1);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertEquals(host.activity.getString(R.string.help_basics_title),
				((TextView) help.findViewById(R.id.help_title)).getText().toString());
		// The sleep keeps beforeClose strictly later than the start time set while the level
		// loaded, even at millisecond resolution. Closing the help then resets levelStartTime to
		// no earlier than beforeClose, so the level timer counts from the help's closing.
		Thread.sleep(5);
		long beforeClose = System.currentTimeMillis();
		Object level = gameplay().getCurrentLevel();
		assertTrue((Long) GameHost.field(level, "levelStartTime") < beforeClose);
		click(help, R.id.btn_ok);
		assertFalse(help.isShowing());
		assertTrue((Long) GameHost.field(level, "levelStartTime") >= beforeClose);
	}

	@Test
	public void shopFromSolveButtonWithoutHintsAndFailingPurchases() throws Exception {
		host = new GameHost(RollItActivity.class);
		playLevel(2);
		// With no hints left, the test expects the solve button to open the shop.
		Settings.hintsAmount = 0;
		final ZNode solve = GameHost.field(gameplay().getCameraSlider(), "solveButton");
		// The tap is at a fixed pixel point, so the test first waits until the button is visible
		// and has slid to left 5 rip.
		assertTrue(host.runUntil(() -> solve.visible && solve.getFrameInRip().left == 5, 3000));
		host.tap(new Point(40, 283));
		Dialog shop = ShadowDialog.getLatestDialog();
		assertTrue(shop.isShowing());
		String failed = host.activity.getString(R.string.purchase_failed);
		for (int button : new int[] { R.id.btn_hints_5, R.id.btn_hints_15, R.id.btn_noAds }) {
			// Reset before each click so that the latest toast comes from that click; under the
			// default store each of the three purchases fails.
			ShadowToast.reset();
			click(shop, button);
			assertEquals(failed, ShadowToast.getTextOfLatestToast());
		}
		// The failed purchases leave the hint count where it was.
		assertEquals(0, Settings.hintsAmount);
		click(shop, R.id.btn_cross);
		assertFalse(shop.isShowing());
	}

	@Test
	public void socialButtonsGiveThreeHintsOnce() {
		host = new GameHost(RollItActivity.class);
		// Expected counts, traced: 1 + 3 = 4 after the first button, still 4 on its second press,
		// then 4 + 3 = 7 for the second button and unchanged on its repeat. Every press still
		// opens its page.
		Settings.hintsAmount = 1;
		Dialog shop = send(RollItGame.SCENE_SPLASH, 1487);
		String[] pages = { "http://social.example/game-page", "market://details?id=com.nordano.rollit" };
		int[] buttons = { R.id.btn_fb, R.id.btn_gog };
		for (int i = 0; i < 2; i++) {
			for (int press = 0; press < 2; press++) {
				click(shop, buttons[i]);
				assertEquals(pages[i], shadowOf(host.activity).getNextStartedActivity().getDataString());
				assertEquals(4 + 3 * i, Settings.hintsAmount);
			}
		}
	}

	@Test
	public void loadingToastFromResumeUntilSceneResumes() {
		host = new GameHost(RollItActivity.class);
		ShadowToast.reset();
		// Pausing and resuming shows the loading toast, and it must stay up until the renderer
		// gets a new surface, which cancels it.
		host.controller.pause().resume();
		host.idle();
		Toast loading = ShadowToast.getLatestToast();
		assertNotNull(loading.getView().findViewById(R.id.loading_image));
		assertFalse(shadowOf(loading).isCancelled());
		newSurface();
		assertTrue(shadowOf(loading).isCancelled());
	}

	@Test
	public void backKeyFromLevelToChoiceToMenuToExitDialog() {
		host = new GameHost(RollItActivity.class);
		playLevel(2);
		// Back is consumed in the level and steps from the level to the level choice, then to the
		// main menu. On the main menu it opens the exit dialog: cancel leaves the activity
		// running, exit finishes it.
		assertTrue(key(KeyEvent.KEYCODE_BACK));
		assertEquals(RollItGame.SCENE_CHOOSELEVEL, host.game.getCurrentGameSceneId());
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(RollItGame.SCENE_MAINMENU, host.game.getCurrentGameSceneId());
		key(KeyEvent.KEYCODE_BACK);
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		click(exit, R.id.btn_exit_cancel);
		assertFalse(exit.isShowing());
		assertFalse(host.activity.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(exit.isShowing());
		click(exit, R.id.btn_exit);
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void volumeKeysAdjustMusicVolume() {
		host = new GameHost(RollItActivity.class);
		AudioManager audio = host.activity.getSystemService(AudioManager.class);
		// Starting at 5, one up gives 6 and two downs give 4; both keys report themselves
		// consumed.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		assertTrue(key(KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(key(KeyEvent.KEYCODE_VOLUME_DOWN));
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void pauseSavesAndResumeReturnsToSceneWithTheme() {
		// Every media source gets a long duration, so the shadow players can prepare and the
		// looping theme can play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		host = new GameHost(RollItActivity.class);
		host.show(RollItGame.SCENE_CHOOSELEVEL);
		// The theme's player is read from the sound manager's private map of looping sounds, keyed
		// by raw resource id.
		Map<Integer, MediaPlayer> looping = GameHost.field(SoundManager.getInstance(), "loopingSounds");
		MediaPlayer theme = looping.get(R.raw.main_theme);
		assertTrue(theme.isPlaying());
		Settings.hintsAmount = 9;
		// Pausing stops the theme and writes the hint count to preferences under the grass pack's
		// key.
		host.controller.pause();
		assertFalse(theme.isPlaying());
		assertEquals(9, Settings.getPreferences().getInt("Hints" + RollItConstants.LEVEL_PACK_GRASS, 0));
		host.controller.resume();
		// The scene comes back only after resume, a new surface and a content load; then the same
		// scene shows and the same theme player plays again.
		newSurface();
		ContentLoaderServiceOpenGL.getInstance().loadContentIfRequested();
		host.idle();
		assertEquals(RollItGame.SCENE_CHOOSELEVEL, host.game.getCurrentGameSceneId());
		assertTrue(theme.isPlaying());
	}

	// helpers

	private SceneGameplay gameplay() {
		return (SceneGameplay) host.scene(RollItGame.SCENE_GAMEPLAY);
	}

	private void playLevel(int number) {
		// The current level is set before the loader is asked, and idling runs what the load
		// posted.
		Settings.setCurrentLevel(number);
		LevelLoader.getInstance().askToLoadLevel(number);
		host.idle();
	}

	/** Sends a message the way a scene does; gives the latest dialog. */
	private Dialog send(int sceneId, int what) {
		// Idling lets the activity's handler process the message before the latest dialog is read.
		host.scene(sceneId).sendEmptyMessageToActivity(what);
		host.idle();
		return ShadowDialog.getLatestDialog();
	}

	private Dialog reshowMenu() {
		// Leaving for the level choice first makes the main menu show anew, so its checks on
		// showing run again. If nothing new opened, the dialog returned is the last one shown.
		host.show(RollItGame.SCENE_CHOOSELEVEL);
		host.show(RollItGame.SCENE_MAINMENU);
		return ShadowDialog.getLatestDialog();
	}

	private void assertRateMeSaved() {
		assertTrue(Settings.rateMeDialogHasBeenShown);
		assertTrue(Settings.getPreferences().getBoolean("RateMeDialogShown", false));
	}

	private void click(Dialog dialog, int buttonId) {
		// Clicks the view directly and idles, so any work the click posts has run before the
		// caller asserts.
		dialog.findViewById(buttonId).performClick();
		host.idle();
	}

	private boolean key(int keyCode) {
		// Calls onKeyDown directly and returns whether the activity consumed the key.
		boolean consumed = host.activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		host.idle();
		return consumed;
	}

	/** The renderer gets a new surface, as after a resume. */
	private void newSurface() {
		// Created, then changed to 800 x 480 pixels, as the GL view is told when it gets a new
		// surface.
		host.view.onSurfaceCreated(host.gl, null);
		host.view.onSurfaceChanged(host.gl, 800, 480);
		host.idle();
	}
}
