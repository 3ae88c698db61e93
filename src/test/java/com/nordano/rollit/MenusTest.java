/*
 * Menus are driven from a fresh launch by tapping rip coordinates, converted to pixels, on the
 * game view. The effects are read from the current scene id, shown dialogs, started activities and
 * private fields of the menu components. Each test builds its own host through toMainMenu or
 * directly. A second host within one test plays the part of a restart, with the settings read back
 * from preferences.
 */
package com.nordano.rollit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.KeyEvent;

import com.nordano.lib.elements.BLButton;
import com.nordano.lib.elements.BLCheckButton;
import com.nordano.lib.game.ZNode;
import com.nordano.lib.utils.ScreenMetrics;
import com.nordano.lib.utils.ZageCommonSettings;
import com.nordano.rollit.menucomponents.ChooseLevelMenu;
import com.nordano.rollit.menucomponents.MainMenu;
import com.nordano.rollit.settings.Settings;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The splash, the main menu and the level choice, from the game's start, through touches on the
 * buttons' places (rip, from MainMenu's and ChooseLevelMenu's rects).
 */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	private GameHost host;

	@Test
	public void splashTurnsToMainMenuAfterTwoSeconds() throws Exception {
		host = new GameHost();
		assertEquals(RollItGame.SCENE_SPLASH, host.game.getCurrentGameSceneId());
		// One second of frames is not enough to leave the splash.
		host.runFor(1000);
		assertEquals(RollItGame.SCENE_SPLASH, host.game.getCurrentGameSceneId());
		// Within the next 5 seconds the main menu takes over.
		assertTrue(host.runUntil(() -> host.game.getCurrentGameSceneId() == RollItGame.SCENE_MAINMENU, 5000));
	}

	@Test
	public void helpShowsHelpDialog() throws Exception {
		toMainMenu();
		// The help button is centred at (width / 2, 140) rip.
		tap(width() / 2, 140);
		Dialog help = GameHost.field(host.activity, "helpDialog");
		assertSame(help, ShadowDialog.getLatestDialog());
		assertTrue(help.isShowing());
		help.findViewById(R.id.btn_ok).performClick();
		assertFalse(help.isShowing());
	}

	@Test
	public void highScoresSubmitsTotalAndOpensLeaderboard() throws Exception {
		toMainMenu();
		// The total is set just before the tap, and that value is the one submitted.
		Settings.totalScore = 1234;
		tap(width() / 2, 210);
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(LeaderboardsScreenActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("mode", 0));
		// The score manager's private list holds one score, with the total as its result and mode
		// 1, the same mode the leaderboard intent carries.
		List<?> submitted = GameHost.field(ScoreloopManagerSingleton.get(), "scores");
		assertEquals(1, submitted.size());
		assertEquals(1234.0, GameHost.<Double>field(submitted.get(0), "result"), 0.0);
		assertEquals(1, (int) GameHost.<Integer>field(submitted.get(0), "mode"));
	}

	@Test
	public void soundAndMusicSwitchesAreKeptAfterRestart() throws Exception {
		toMainMenu();
		tapSoundAndMusic();
		// a drag off the switch leaves it
		host.drag(new Point(ScreenMetrics.convertRipToPixel(width() - 111), ScreenMetrics.convertRipToPixel(283)), new Point(5, 5));
		// After the two taps both settings are off.
		assertFalse(ZageCommonSettings.soundEnabled);
		assertFalse(ZageCommonSettings.musicEnabled);
		// The static flags are forced back on, so the next start has to read the off state from
		// preferences.
		ZageCommonSettings.soundEnabled = true;
		ZageCommonSettings.musicEnabled = true;

		// A second host restarts the game; the saved off state comes back, and both switches show
		// unselected.
		toMainMenu();
		assertFalse(ZageCommonSettings.soundEnabled);
		assertFalse(ZageCommonSettings.musicEnabled);
		MainMenu menu = (MainMenu) host.scene(RollItGame.SCENE_MAINMENU).findComponentByClass(MainMenu.class);
		assertFalse(((BLCheckButton) GameHost.field(menu, "soundCheckButton")).isSelected());
		assertFalse(((BLCheckButton) GameHost.field(menu, "musicCheckButton")).isSelected());
		tapSoundAndMusic();
		// The flags are cleared by hand, so the reload can only set them to on if the taps saved
		// them.
		ZageCommonSettings.soundEnabled = false;
		ZageCommonSettings.musicEnabled = false;
		Settings.getInstance().loadSharedPreferences();
		assertTrue(ZageCommonSettings.soundEnabled);
		assertTrue(ZageCommonSettings.musicEnabled);
	}

	@Test
	public void arrowsPageBothWaysAndHideAtEnds() throws Exception {
		toLevelChoice();
		ZNode menu = host.scene(RollItGame.SCENE_CHOOSELEVEL).findComponentByClass(ChooseLevelMenu.class);
		BLButton left = GameHost.field(menu, "leftArrow");
		BLButton right = GameHost.field(menu, "rightArrow");
		// Left edge, in rip, of the first column: 4 buttons of 64 plus 3 gaps of 20 make 316, and
		// half of that is 158.
		int firstLeft = width() / 2 - 158;
		assertFalse(left.visible);
		assertTrue(right.visible);

		// The right arrow sits at (width - 40, 134).
		tap(width() - 40, 134);
		// Paging runs over frames; the menu takes input again once the slide ends, and with the
		// second page shown the right arrow is hidden.
		assertTrue(host.runUntil(() -> menu.userInteractionEnabled && !right.visible, 3000));
		assertTrue(left.visible);
		// Button index 8, level 9, now sits in the first column, so a page holds 8 buttons.
		assertEquals(firstLeft, levelButtons().get(8).getFrameInRip().left);

		tap(40, 134);
		assertTrue(host.runUntil(() -> menu.userInteractionEnabled && !left.visible, 3000));
		assertTrue(right.visible);
		assertEquals(firstLeft, levelButtons().get(0).getFrameInRip().left);

		// the back key mid-slide, then Play again: the first page, with its arrows
		tap(width() - 40, 134);
		// The back key is pressed while the slide is still running, then Play at (width / 2, 70)
		// reopens the level choice.
		host.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tap(width() / 2, 70);
		host.runFor(600);
		assertFalse(left.visible);
		assertTrue(right.visible);
		assertEquals(firstLeft, levelButtons().get(0).getFrameInRip().left);
	}

	@Test
	public void lockedLevelIsRefusedAndOpenOnePlayed() throws Exception {
		toMainMenu();
		// Only levels 1 and 2 are open.
		Settings.maxAvelibleLevelNumber = 2;
		tap(width() / 2, 70);
		tapLevel(3);
		// Tapping level 3 leaves the level choice open.
		assertEquals(RollItGame.SCENE_CHOOSELEVEL, host.game.getCurrentGameSceneId());
		tapLevel(2);
		assertEquals(RollItGame.SCENE_GAMEPLAY, host.game.getCurrentGameSceneId());
		assertEquals(2, Settings.getCurrentLevel());
		// Level 2 is loaded, with id 1002.
		assertEquals(1002, ((SceneGameplay) host.scene(RollItGame.SCENE_GAMEPLAY)).getCurrentLevel().getID());
	}

	@Test
	public void backReturnsToMainMenu() throws Exception {
		toLevelChoice();
		// The back button sits at (60, 287) rip.
		tap(60, 287);
		assertEquals(RollItGame.SCENE_MAINMENU, host.game.getCurrentGameSceneId());
	}

	@Test
	public void resetLocksAllButFirstLevel() throws Exception {
		toLevelChoice();
		// Level 8's button is open before the reset.
		assertTrue(GameHost.<Boolean>field(levelButtons().get(7), "enabled"));
		// The reset button sits at (width - 60, 287).
		tap(width() - 60, 287);
		assertTrue(GameHost.<Boolean>field(levelButtons().get(0), "enabled"));
		assertFalse(GameHost.<Boolean>field(levelButtons().get(1), "enabled"));
		Settings.maxAvelibleLevelNumber = 8;
		// The limit is set high by hand; the reload brings back the saved 1.
		Settings.getInstance().loadSharedPreferences();
		assertEquals(1, Settings.maxAvelibleLevelNumber);
	}

	/** A new start of the launcher edition, run from the splash to the main menu. */
	private void toMainMenu() throws Exception {
		// Each call starts a new host, which releases the static singletons, and runs frames for
		// up to 10 seconds until the main menu shows.
		host = new GameHost();
		assertTrue(host.runUntil(() -> host.game.getCurrentGameSceneId() == RollItGame.SCENE_MAINMENU, 10000));
	}

	private void toLevelChoice() throws Exception {
		toMainMenu();
		tap(width() / 2, 70);
	}

	private void tapSoundAndMusic() {
		// The sound switch sits at (width - 111, 283), the music switch at (width - 37, 283).
		tap(width() - 111, 283);
		tap(width() - 37, 283);
	}

	/** A level button of the first page: 4 columns of 64 rip, 20 apart, centred, rows from 60. */
	private void tapLevel(int number) {
		int index = number - 1;
		// index is number - 1, the column is index % 4 and the row is index / 4, 84 rip apart;
		// level 3 gives index 2 and the point (width / 2 + 42, 92), and level 5 gives (width / 2 -
		// 126, 176).
		tap(width() / 2 - 126 + index % 4 * 84, 92 + index / 4 * 84);
	}

	private ArrayList<BLButton> levelButtons() {
		return GameHost.field(host.scene(RollItGame.SCENE_CHOOSELEVEL).findComponentByClass(ChooseLevelMenu.class),
				"levelButtons");
	}

	private static int width() {
		// Screen width in rip; taps are given in rip and converted to pixels in tap.
		return ScreenMetrics.screenWidthRip;
	}

	private void tap(int xRip, int yRip) {
		host.tap(new Point(ScreenMetrics.convertRipToPixel(xRip), ScreenMetrics.convertRipToPixel(yRip)));
	}
}
