/*
 * Levels are opened through the main menu's action and the level loader, then played by sending
 * each move of the level's stored solution to the gameplay scene. Results are checked in saved
 * preferences, in static settings and in private fields of menus and dialogs. open prepares a
 * level, play drives it to the results dialog, and stable holds back every move until the cube and
 * the camera are at rest. Settings fields are static and are set directly before a check.
 */
package com.nordano.rollit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.nordano.lib.elements.BLButton;
import com.nordano.lib.utils.ScreenMetrics;
import com.nordano.rollit.gamecomponents.DialogLevelResults;
import com.nordano.rollit.gamecomponents.GameField;
import com.nordano.rollit.gamecomponents.RotatingCube;
import com.nordano.rollit.gamecomponents.cells.EmptyCell;
import com.nordano.rollit.gamecomponents.cells.FallOnStepCell;
import com.nordano.rollit.gamecomponents.cells.FinishCell;
import com.nordano.rollit.level.Level;
import com.nordano.rollit.level.LevelLoader;
import com.nordano.rollit.level.LevelSolver;
import com.nordano.rollit.menucomponents.ChooseLevelMenu;
import com.nordano.rollit.settings.Settings;
import com.nordano.utility.Point3D;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Levels: loading a level of the grass pack, winning it, the solver and resetting the progress. */
@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

	private GameHost host;
	private SceneGameplay gameplay;
	private DialogLevelResults results;

	@Before
	public void start() {
		// The full edition's activity; the gameplay scene's results dialog is looked up once for
		// every test.
		host = new GameHost(RollItActivity.class);
		gameplay = (SceneGameplay) host.scene(RollItGame.SCENE_GAMEPLAY);
		results = (DialogLevelResults) gameplay.findComponentByClass(DialogLevelResults.class);
	}

	@Test
	public void choosingALevelLoadsItsCellsStartAndCameraTurn() throws Exception {
		// Set before the level opens, yet after loading the camera's rotation angle reads 0.
		gameplay.getGameCamera().setInitialYrot(90);
		Level level = open(4, 4);
		assertEquals(RollItGame.SCENE_GAMEPLAY, host.game.getCurrentGameSceneId());
		assertEquals(1004, level.getID());
		assertEquals(4, level.getLevelNumber());
		GameField field = gameplay.getGameField();
		assertTrue(field.getCell(new Point3D(1, 0, 1)) instanceof FallOnStepCell);
		assertTrue(field.getCell(new Point3D(4, 0, 3)) instanceof FinishCell);
		// The level has no cell at (1, 0, 0), so the field answers with an EmptyCell.
		assertTrue(field.getCell(new Point3D(1, 0, 0)) instanceof EmptyCell);
		assertEquals("(0.0, 0.0, 1.0)", field.start.toString());
		assertEquals("(0.0, 0.0, 1.0)", RotatingCube.currentCoordinates.toString());
		assertEquals(0f, gameplay.getGameCamera().getRotationAngle(), 0f);
	}

	@Test
	public void winningSavesBestsAddsToTotalAndOpensNextLevel() throws Exception {
		// Seeded so the test can see the level's score added to it.
		Settings.totalScore = 100;
		Level level = open(1, 1);
		play(level.getSolution());
		SharedPreferences prefs = Settings.getPreferences();
		// Best steps are stored under the tag plus the level id; level 1 has id 1001, and its
		// solution takes 5 steps.
		assertEquals(5, prefs.getInt(Level.BEST_STEPS_TAG + 1001, 0));
		int score = level.getCurrentScore();
		// base 80, steps bonus 6, time bonus at least 10
		assertTrue("score " + score, score >= 96);
		assertEquals(score, prefs.getInt(Level.BEST_SCORE_TAG + 1001, 0));
		// a run just inside the extra time bonus window scores more than one just outside it
		assertTrue(level.calculateScore(5, 11000) > level.calculateScore(5, 12500));
		// The total grows by exactly the level's score.
		assertEquals(100 + score, Settings.getTotalScore());
		assertEquals(2, Settings.maxAvelibleLevelNumber);
		ChooseLevelMenu menu = (ChooseLevelMenu) host.scene(RollItGame.SCENE_CHOOSELEVEL)
				.findComponentByClass(ChooseLevelMenu.class);
		ArrayList<BLButton> buttons = GameHost.field(menu, "levelButtons");
		// Index 1 is level 2's button, now open; index 2, level 3, stays locked.
		assertTrue(GameHost.<Boolean>field(buttons.get(1), "enabled"));
		assertFalse(GameHost.<Boolean>field(buttons.get(2), "enabled"));
		// Reloaded from preferences, the new limit of 2 is still there, which shows it was saved.
		Settings.getInstance().loadSharedPreferences();
		assertEquals(2, Settings.maxAvelibleLevelNumber);
	}

	@Test
	public void winningTheLastLevelShowsGameCompleted() throws Exception {
		// Level 15 is opened with all 15 levels available.
		play(open(15, 15).getSolution());
		// the results dialog's next button
		tap(ScreenMetrics.screenWidthRip / 2 + 60, 210);
		Dialog completed = GameHost.field(host.activity, "gameCompletedDialog");
		assertSame(completed, ShadowDialog.getLatestDialog());
		assertTrue(completed.isShowing());
		completed.findViewById(R.id.btn_rateme).performClick();
		host.idle();
		// The rate button starts an activity on the market address.
		assertEquals(Settings.MARKET_URL, shadowOf(host.activity).getNextStartedActivity().getDataString());
		completed.findViewById(R.id.btn_menu).performClick();
		// The menu button returns to the main menu and closes the dialog.
		assertEquals(RollItGame.SCENE_MAINMENU, host.game.getCurrentGameSceneId());
		assertFalse(completed.isShowing());
	}

	@Test
	public void solveButtonSpendsAHintAndPlaysTheSolution() throws Exception {
		Level level = open(1, 1);
		int hints = Settings.hintsAmount;
		BLButton solve = GameHost.field(gameplay.getCameraSlider(), "solveButton");
		// slid in to its place, cube and camera at rest
		assertTrue(host.runUntil(() -> solve.visible && solve.getFrameInRip().left == 5 && stable(), 5000));
		// The tap at (42, 283) rip lands on the solve button in its slid-in place.
		tap(42, 283);
		// One hint is spent as soon as the tap lands.
		assertEquals(hints - 1, Settings.hintsAmount);
		assertTrue(host.runUntil(() -> results.visible, 20000));
		// y is dropped, so only the column the cube ended in, (3, 2), is compared.
		assertEquals("(3.0, 0.0, 2.0)", new Point3D(RotatingCube.currentCoordinates.x, 0,
				RotatingCube.currentCoordinates.z).toString());
		assertTrue(level.solveButtonUsed());
		// A level solved with the button scores 1.
		assertEquals(1, level.getCurrentScore());
	}

	@Test
	public void solveIsRefusedOnALevelWithoutSolution() throws Exception {
		// the level with all cells, loaded at the start, has its solve disabled
		host.show(RollItGame.SCENE_GAMEPLAY);
		assertEquals("NONE", gameplay.getCurrentLevel().getSolution());
		int hints = Settings.hintsAmount;
		gameplay.performAction(75487, null);
		// The action is refused: after 300 ms of frames no hint is spent, the solver is not
		// running and the button stays hidden.
		host.runFor(300);
		assertEquals(hints, Settings.hintsAmount);
		assertFalse(((LevelSolver) gameplay.findComponentByClass(LevelSolver.class)).isSolvingActivated());
		assertFalse(gameplay.getCurrentLevel().solveButtonUsed());
		assertFalse(gameplay.getCameraSlider().isSolveButtonVisible());
	}

	@Test
	public void resettingProgressClearsSavedResults() throws Exception {
		// Saved results for two levels are written first, so the reset must remove both.
		Settings.getPreferences().edit().putInt(Level.BEST_STEPS_TAG + 1001, 5)
				.putInt(Level.BEST_SCORE_TAG + 1001, 120).putInt(Level.BEST_STEPS_TAG + 1015, 8).commit();
		Settings.totalScore = 120;
		Settings.totalSteps = 13;
		Settings.maxAvelibleLevelNumber = 3;
		Settings.getInstance().resetPlayerProgress();
		SharedPreferences prefs = Settings.getPreferences();
		assertFalse(prefs.contains(Level.BEST_STEPS_TAG + 1001));
		assertFalse(prefs.contains(Level.BEST_SCORE_TAG + 1001));
		assertFalse(prefs.contains(Level.BEST_STEPS_TAG + 1015));
		// After a reload the totals are 0 and only level 1 is open.
		Settings.getInstance().loadSharedPreferences();
		assertEquals(0, Settings.getTotalScore());
		assertEquals(0, Settings.totalSteps);
		assertEquals(1, Settings.maxAvelibleLevelNumber);
		Level level = open(1, 1);
		// Level 1 then shows no best and no earlier completion.
		assertEquals(0, level.getBestStepNumber());
		assertFalse(level.wasCompletedBefore());
	}

	/** With levels up to max open: the main menu's play, then the level's button in the level choice. */
	private Level open(int number, int max) {
		// The limit is set first so that the chosen level is open.
		Settings.maxAvelibleLevelNumber = max;
		host.scene(RollItGame.SCENE_MAINMENU).performAction(75489, null);
		Settings.setCurrentLevel(number);
		LevelLoader.getInstance().askToLoadLevel(number);
		// The loader's request is completed by running the main looper's queued messages.
		host.idle();
		Dialog help = GameHost.field(host.activity, "inGameHelpDialog");
		// If the in-game help dialog came up on loading, its OK button closes it before the level
		// is returned.
		if (help.isShowing()) {
			help.findViewById(R.id.btn_ok).performClick();
		}
		return gameplay.getCurrentLevel();
	}

	/** Swipes the moves of a solution ("N,E,...") one by one, then waits for the results dialog. */
	private void play(String solution) throws Exception {
		for (String letter : solution.split(",")) {
			// Each move waits up to 10 seconds for the previous one to come to rest.
			assertTrue(host.runUntil(this::stable, 10000));
			Bundle move = new Bundle();
			// The direction is 62101 plus the letter's index in "NSEW"; for example, "E" gives
			// 62103.
			move.putInt("direction", 62101 + "NSEW".indexOf(letter));
			move.putSerializable("current_coordinates", RotatingCube.currentCoordinates);
			gameplay.performAction(94000, move);
			// Right after sending, the cube's state must differ from the rest value that stable
			// checks; if it does not, the move was refused.
			assertNotEquals("move refused: " + letter + " in " + solution, 43001, RotatingCube.state);
		}
		assertTrue(host.runUntil(() -> results.visible, 15000));
	}

	private boolean stable() {
		// Rest here is the cube's state value and no camera movement; the camera's own animation
		// is not checked.
		return RotatingCube.state == 43001 && !SceneGameplay.cameraMoving;
	}

	private void tap(int xRip, int yRip) {
		// Rip coordinates are turned into pixels before the touch.
		host.tap(new android.graphics.Point(ScreenMetrics.convertRipToPixel(xRip), ScreenMetrics.convertRipToPixel(yRip)));
	}
}
