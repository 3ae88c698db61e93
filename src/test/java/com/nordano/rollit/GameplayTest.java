/*
 * Gameplay is checked on small fields put together in code. Each test empties the singleton field,
 * adds cells and restarts the cube on the first one. It then sends moves through the gameplay
 * scene and runs frames until the cube and the camera settle. Position, step count and the marked
 * side are read from static and private state. The helpers build, send, move and settle go in that
 * order: send does not wait, and every assertion needs the cube at rest.
 */
package com.nordano.rollit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;

import com.nordano.lib.managers.SoundManager;
import com.nordano.lib.utils.ScreenMetrics;
import com.nordano.lib.utils.ZageCommonSettings;
import com.nordano.rollit.gamecomponents.DialogLevelResults;
import com.nordano.rollit.gamecomponents.GameCamera;
import com.nordano.rollit.gamecomponents.GameField;
import com.nordano.rollit.gamecomponents.RotatingCube;
import com.nordano.rollit.gamecomponents.cells.CatapultCell;
import com.nordano.rollit.gamecomponents.cells.Cell;
import com.nordano.rollit.gamecomponents.cells.EmptyCell;
import com.nordano.rollit.gamecomponents.cells.sprites.AnimatedCellSprite;
import com.nordano.rollit.gamecomponents.two_d.ScoreBoard;
import com.nordano.rollit.gamecomponents.two_d.WrongSideToast;
import com.nordano.rollit.level.LevelLoader;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.rollit.settings.Settings;
import com.nordano.utility.Axes;
import com.nordano.utility.Point3D;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

/**
 * Gameplay on small fields built in code: moves, refused steps, the cells' effects, the finish and
 * the restart, driven through SceneGameplay.performAction as a swipe would.
 */
@RunWith(RobolectricTestRunner.class)
public class GameplayTest {

	/**
	 * Short names for the four directions given to send; they are also the p1 of shift and
	 * catapult cells.
	 */
	private static final int N = RollItConstants.DIRECTION_NORTH, S = RollItConstants.DIRECTION_SOUTH,
		E = RollItConstants.DIRECTION_EAST, W = RollItConstants.DIRECTION_WEST;
	/**
	 * Shorthands for the type column of cell().
	 */
	private static final int NORMAL = Cell.TYPE_NORMAL, FINISH = Cell.TYPE_FINISH, TELEPORT = Cell.TYPE_TELEPORT,
		CATAPULT = Cell.TYPE_CATAPULT, BUTTON = Cell.TYPE_BUTTON, SHIFT = Cell.TYPE_SHIFT, FALL = Cell.TYPE_FALL_ON_STEP,
		BRIDGE = Cell.TYPE_BRIDGE;

	private GameHost host;
	private SceneGameplay gp;
	private GameField field;

	@Before
	public void setUp() {
		// The full edition's activity; the new host also releases the static settings, display and
		// sound singletons that an earlier test left behind.
		host = new GameHost(RollItActivity.class);
		Settings.setCurrentLevel(1);
		// Level 1 is loaded first so that the gameplay scene has a current level before build
		// replaces its cells.
		LevelLoader.getInstance().askToLoadLevel(1);
		host.idle();
		gp = (SceneGameplay) host.scene(RollItGame.SCENE_GAMEPLAY);
		field = GameField.getInstance();
		// Both flags are static and one test turns them off, so they are set here and restored in
		// tearDown.
		ZageCommonSettings.soundEnabled = true;
		ZageCommonSettings.vibroEnabled = true;
	}

	@After
	public void tearDown() {
		ZageCommonSettings.soundEnabled = true;
		ZageCommonSettings.vibroEnabled = true;
	}

	/** Builds a field of {x, y, z, p1, p2, type} cells, the first being the start, and restarts on it. */
	private void build(int[]... cells) throws Exception {
		// Removes the previous level's cells from the shared field before the new ones go in.
		field.cleanUpLevel();
		for (int[] c : cells) {
			field.add(c[0], c[1], c[2], c[3], c[4], c[5]);
		}
		// The first cell given becomes the start; for example, build(cell(0, 2, 0, NORMAL), ...)
		// starts the cube at height 2.
		field.start.set(cells[0][0], cells[0][1], cells[0][2]);
		// initialize runs before loadContent, once every cell has been added.
		field.initialize();
		field.loadContent();
		Point3D s = field.start;
		// The camera sits 6 above the start and 6 toward +z, looking at it; for a start at (0, 2,
		// 0) it is placed at (0, 8, 6).
		gp.getGameCamera().set(s.x, s.y + 6, s.z + 6, s.x, s.y, s.z);
		gp.getRotatingCube().initialize();
		// This action puts the cube on the new start; one frame and settle then let what it
		// started finish before the test moves.
		gp.performAction(76205, null);
		host.frame();
		settle();
	}

	private static int[] cell(int x, int y, int z, int type) {
		return new int[] { x, y, z, 0, 0, type };
	}

	private static int[] cell(int x, int y, int z, int p1, int p2, int type) {
		return new int[] { x, y, z, p1, p2, type };
	}

	/** The move a swipe raises. */
	private void send(int direction) {
		Bundle b = new Bundle();
		b.putInt("direction", direction);
		// The cube's current coordinates are sent with the direction, as a swipe would send them.
		b.putSerializable("current_coordinates", RotatingCube.currentCoordinates);
		gp.performAction(94000, b);
	}

	/** A move, then frames until the cube and the camera are at rest. */
	private void move(int direction) throws Exception {
		send(direction);
		settle();
	}

	private void settle() throws Exception {
		// Runs frames for up to 10 seconds until the cube's state, the camera animation and the
		// camera-moving flag all show rest; otherwise the test fails here.
		assertTrue("cube came to rest", host.runUntil(() -> RotatingCube.state == 43001
			&& !gp.getGameCamera().animationRunning() && !SceneGameplay.cameraMoving, 10000));
	}

	private void assertCube(float x, float y, float z) {
		// Compared as strings, so float coordinates need no tolerance.
		assertEquals("cube at", new Point3D(x, y, z).toString(), RotatingCube.currentCoordinates.toString());
	}

	private int steps() {
		return ((ScoreBoard) gp.findComponentByClass(ScoreBoard.class)).getStepNumber();
	}

	private Cell at(int x, int z) {
		// y is always 0 here, yet raised cells are looked up the same way, as at(0, -2) for the
		// cell built at (0, 1, -2).
		return field.getCell(new Point3D(x, 0, z));
	}

	/** The world direction the marked side faces, e.g. "0,1,0" for up. */
	private String marked() {
		Axes a = GameHost.field(gp.getRotatingCube(), "worldAxes");
		// Takes the y component of each local axis and rounds it, so a rotated value such as
		// 0.9999 still reads as 1.
		return dir(Math.round(a.xAxis.y), Math.round(a.yAxis.y), Math.round(a.zAxis.y));
	}

	private static String dir(int x, int y, int z) {
		return x + "," + y + "," + z;
	}

	@Test
	public void rollClimbUpAndClimbDownEachCountAStep() throws Exception {
		// Heights 0, 0, 1, 0: the first move rolls, the second climbs one up and the third climbs
		// one down.
		build(cell(0, 0, 0, NORMAL), cell(1, 0, 0, NORMAL), cell(2, 1, 0, NORMAL), cell(3, 0, 0, NORMAL));
		move(E);
		assertCube(1, 0, 0);
		assertEquals(1, steps());
		move(E);
		assertCube(2, 1, 0);
		assertEquals(2, steps());
		move(E);
		assertCube(3, 0, 0);
		assertEquals(3, steps());
	}

	@Test
	public void refusedStepsBuzzPlayTheSoundAndCountNothing() throws Exception {
		// west: no cell; east: two down; south: two up
		build(cell(0, 2, 0, NORMAL), cell(1, 0, 0, NORMAL), cell(0, 4, 1, NORMAL));
		// The sound manager's private pool is read so that its shadow can report which sounds were
		// played.
		SoundPool pool = GameHost.field(SoundManager.getInstance(), "soundPool");
		ShadowVibrator vibrator = shadowOf((Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE));
		for (int d : new int[] { W, E, S }) {
			// The vibrator's record is static and the pool's record builds up, so both are cleared
			// before each direction.
			ShadowVibrator.reset();
			shadowOf(pool).clearPlayed();
			move(d);
			// Every refused direction vibrates for 150 ms.
			assertEquals(150, vibrator.getMilliseconds());
			assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.fall_not_allowed));
		}
		assertCube(0, 2, 0);
		assertEquals(0, steps());

		// With both settings off, the same refused move gives neither vibration nor sound.
		ZageCommonSettings.soundEnabled = false;
		ZageCommonSettings.vibroEnabled = false;
		ShadowVibrator.reset();
		shadowOf(pool).clearPlayed();
		move(W);
		assertEquals(0, vibrator.getMilliseconds());
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.fall_not_allowed));
	}

	/** Steps onto the fall-on-step cell, sees it drop with the cube, and the level restart. */
	private void assertFallsWithCube(int direction, Cell cell) throws Exception {
		AnimatedCellSprite sprite = GameHost.field(cell, "cellSprite");
		send(direction);
		// The movement is polled right after sending, because the sprite's animation must be
		// checked while the fall is still running.
		assertTrue(host.runUntil(() -> RotatingCube.currentMovement == 60102, 5000));
		assertTrue(sprite.animationRunning());
		settle();
		// After the fall the level restarts: the cube is back on the start and no step is counted.
		assertCube(0, 0, 0);
		assertEquals(0, steps());
		assertFalse(sprite.animationRunning());
	}

	@Test
	public void redCellFallsUnlessMarkedSideDownGreenOnlyWhenDown() throws Exception {
		// Two of these cells hold the cube and two drop it; each cell's p1 and the way it is
		// entered decide which.
		build(cell(0, 0, 0, NORMAL), cell(1, 0, 0, 21002, 0, FALL), cell(0, 1, -1, 21002, 0, FALL),
			cell(0, 0, 1, 21001, 0, FALL), cell(-1, 1, 0, 21001, 0, FALL));
		// a roll leaves the marked side on a side, a climb turns it down
		move(S);
		// The south roll onto the 21001 cell keeps the cube there.
		assertCube(0, 0, 1);
		move(N);
		// Back to the start, then a climb onto the 21002 cell at (0, 1, -1), which also holds.
		move(N);
		assertCube(0, 1, -1);
		// Restarts so the falling checks begin on the start with the marked side up.
		gp.performAction(76205, null);
		settle();
		// A roll onto the 21002 cell and a climb onto the 21001 cell each drop the cube; the first
		// fall restarts the level, so the second also begins at (0, 0, 0).
		assertFallsWithCube(E, at(1, 0));
		assertFallsWithCube(W, at(-1, 0));
	}

	@Test
	public void buttonLowersAndRaisesItsBridge() throws Exception {
		// The bridge starts two cells high, too high to climb onto from the button.
		build(cell(0, 0, 0, NORMAL), cell(1, 0, 0, 2, 0, BUTTON), cell(2, 0, 0, 22300, 0, BRIDGE));
		final Cell bridge = at(2, 0);
		assertEquals(2, bridge.getCellHeight());
		move(E);
		// Standing on the button lowers the bridge to height 0 over a number of frames.
		assertTrue(host.runUntil(() -> bridge.getCellHeight() == 0, 3000));
		move(E);
		assertCube(2, 0, 0);
		move(W);
		// Leaving the button raises the bridge back to 2.
		assertTrue(host.runUntil(() -> bridge.getCellHeight() == 2, 3000));
		// With the bridge up again this move is refused, so the cube stays on the button and the
		// count stays at 3.
		move(E);
		assertCube(1, 0, 0);
		assertEquals(3, steps());
	}

	@Test
	public void shiftCellMovesTheCubeOn() throws Exception {
		// p1 of the shift cell is its direction, and the cube is carried one more cell east.
		build(cell(0, 0, 0, NORMAL), cell(1, 0, 0, E, 0, SHIFT), cell(2, 0, 0, NORMAL));
		move(E);
		assertCube(2, 0, 0);
		// The carried move counts as one step, not two.
		assertEquals(1, steps());
	}

	@Test
	public void teleportMovesTheCubeToItsTarget() throws Exception {
		// p1 and p2 of the teleport give the target's x and z, here 3 and 3; the cube lands on the
		// cell there, at height 1.
		build(cell(0, 0, 0, NORMAL), cell(1, 0, 0, 3, 3, TELEPORT), cell(3, 1, 3, NORMAL));
		move(E);
		assertCube(3, 1, 3);
		assertEquals(1, steps());
	}

	@Test
	public void catapultThrowsToTheStrengthItsButtonSet() throws Exception {
		// The catapult throws east with strength 2, which would land on (3, 0, 0); the button
		// north of the start has p1 1.
		build(cell(0, 0, 0, NORMAL), cell(1, 0, 0, E, 2, CATAPULT), cell(3, 0, 0, NORMAL), cell(4, 0, 0, NORMAL),
			cell(0, 0, -1, 1, 0, BUTTON));
		CatapultCell catapult = (CatapultCell) at(1, 0);
		move(N);
		// Stepping on the button raises the strength from 2 to 3.
		assertEquals(3, catapult.getThrowStrength());
		move(S);
		move(E);
		// Thrown 3 cells from (1, 0, 0), the cube lands on (4, 0, 0), and the throw is one of the
		// 3 steps.
		assertCube(4, 0, 0);
		assertEquals(3, steps());
	}

	@Test
	public void shiftOrThrowIntoTheVoidEndsInAFallAndARestart() throws Exception {
		// There is nothing east of the shift cell, and nothing 2 cells south of the catapult at
		// (0, 0, 1).
		build(cell(0, 0, 0, NORMAL), cell(1, 0, 0, E, 0, SHIFT), cell(0, 0, 1, S, 2, CATAPULT));
		send(E);
		// The shift carries the cube off the field; the movement values polled here and below
		// differ for the shift and the throw.
		assertTrue(host.runUntil(() -> RotatingCube.currentMovement == 60102, 3000));
		settle();
		assertCube(0, 0, 0);
		send(S);
		assertTrue(host.runUntil(() -> RotatingCube.currentMovement == 60107, 3000));
		settle();
		// Each case ends in a restart to the start with no steps counted.
		assertCube(0, 0, 0);
		assertEquals(0, steps());
	}

	@Test
	public void finishWithAnotherSideDownShowsTheWrongSideToast() throws Exception {
		// A single east roll reaches the finish without turning the marked side down.
		build(cell(0, 0, 0, NORMAL), cell(1, 0, 0, FINISH));
		WrongSideToast toast = (WrongSideToast) gp.findComponentByClass(WrongSideToast.class);
		DialogLevelResults results = (DialogLevelResults) gp.findComponentByClass(DialogLevelResults.class);
		assertFalse(toast.visible);
		send(E);
		assertTrue(host.runUntil(() -> toast.visible, 3000));
		// The toast shows and then hides by itself.
		assertTrue(host.runUntil(() -> !toast.visible, 3000));
		assertCube(1, 0, 0);
		assertFalse(results.visible);
		// Nothing is saved under the level's id, 1001, and the results dialog stays hidden.
		assertEquals(0, Settings.getPreferences().getInt("best_steps: 1001", 0));
	}

	@Test
	public void restartPutsEverythingBack() throws Exception {
		build(cell(0, 0, 0, NORMAL), cell(1, 0, 0, 2, 0, BUTTON), cell(2, 0, 0, 22300, 0, BRIDGE));
		final Cell bridge = at(2, 0);
		GameCamera camera = gp.getGameCamera();
		// Two touch moves on the camera's input processor turn the camera before play.
		camera.getInputProcessor().processTouchMove(new Point(0, 0), new Point(0, 40));
		camera.getInputProcessor().processTouchMove(new Point(0, 0), new Point(0, 80));
		move(E);
		assertTrue(host.runUntil(() -> bridge.getCellHeight() == 0, 3000));
		assertNotEquals(0f, camera.getRotationAngle(), 0f);
		assertNotEquals(dir(0, 1, 0), marked());

		// The cube, the step count, the marked side and the camera turn are back at once; the
		// bridge only rises back over later frames.
		gp.performAction(76205, null);
		assertCube(0, 0, 0);
		assertEquals(0, steps());
		assertEquals(dir(0, 1, 0), marked());
		assertEquals(0f, camera.getRotationAngle(), 0f);
		assertTrue(host.runUntil(() -> bridge.getCellHeight() == 2, 3000));
	}

	@Test
	public void targetCellLiesStrengthCellsAwayInEachDirection() throws Exception {
		build(cell(0, 0, 0, NORMAL), cell(0, 0, -1, NORMAL), cell(0, 0, 1, NORMAL), cell(1, 0, 0, NORMAL),
			cell(-1, 0, 0, NORMAL), cell(0, 1, -2, NORMAL));
		// getTargetCell is asked from the origin, with a strength of 1 or 2.
		Point3D o = new Point3D();
		assertSame(at(0, -1), field.getTargetCell(o, N, 1));
		assertSame(at(0, 1), field.getTargetCell(o, S, 1));
		assertSame(at(1, 0), field.getTargetCell(o, E, 1));
		assertSame(at(-1, 0), field.getTargetCell(o, W, 1));
		// Strength 2 to the north reaches the raised cell at (0, 1, -2).
		assertSame(at(0, -2), field.getTargetCell(o, N, 2));
		Cell none = field.getTargetCell(o, W, 2);
		// Where there is no cell, an EmptyCell carrying the target coordinate comes back instead
		// of null.
		assertTrue(none instanceof EmptyCell);
		assertEquals(new Point3D(-2, 0, 0).toString(), none.coordinate.toString());
	}

	@Test
	public void markedSideFollowsRollsAndClimbs() throws Exception {
		build(cell(0, 0, 0, NORMAL), cell(0, 0, -1, NORMAL), cell(0, 1, -2, NORMAL), cell(1, 1, -2, NORMAL),
			cell(1, 1, -1, NORMAL), cell(2, 0, -1, NORMAL), cell(3, 0, -1, NORMAL));
		// The path rolls, climbs up on the second move, climbs down on the fifth and rolls back on
		// the last; each entry of faces is the marked side after the move with the same index.
		int[] moves = { N, N, E, S, E, E, W };
		String[] faces = { dir(0, 0, -1), dir(0, 0, 1), dir(0, 0, 1), dir(0, -1, 0), dir(0, 1, 0), dir(1, 0, 0),
			dir(0, 1, 0) };
		for (int i = 0; i < moves.length; i++) {
			move(moves[i]);
			assertEquals("after move " + (i + 1), faces[i], marked());
		}
		// All seven moves are counted, climbs included.
		assertEquals(7, steps());
	}

	@Test
	public void swipeUpWithTheCameraTurnedAQuarterGoesWest() throws Exception {
		GameCamera camera = gp.getGameCamera();
		try {
			// Set before build, so the field is built and the cube placed with the camera's
			// initial turn at 90 degrees.
			camera.setInitialYrot(90);
			build(cell(0, 0, 0, NORMAL), cell(0, 0, -1, NORMAL), cell(0, 0, 1, NORMAL), cell(1, 0, 0, NORMAL),
				cell(-1, 0, 0, NORMAL));
			Point c = new Point(ScreenMetrics.screenWidthPix / 2, ScreenMetrics.screenHeightPix / 2);
			// An 80-pixel drag upward from the screen's centre; with the camera turned 90 degrees,
			// it moves the cube west.
			host.drag(c, new Point(c.x, c.y - 80));
			settle();
			assertCube(-1, 0, 0);
		} finally {
			// Reset even when an assertion fails.
			camera.setInitialYrot(0);
		}
	}
}
