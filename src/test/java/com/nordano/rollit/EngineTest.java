/*
 * Tests the engine through the game's own scenes, each test on a fresh GameHost. It covers scene
 * switching and which scene takes input, touches routed to the topmost node that accepts them, and
 * content loading with textures re-uploaded on a new GL surface. It also covers buttons, the
 * results dialog's counting number views, slider transitions and the sound manager's rebuild after
 * a player fails. The rules tests check the screen metrics, atlas coordinate files and easing
 * curves on their own. Helpers reach private nodes through GameHost.field and turn rip centres
 * into the pixel points that taps and drags take.
 */
package com.nordano.rollit;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Interpolator;

import com.nordano.lib.elements.BLButton;
import com.nordano.lib.elements.BLCheckButton;
import com.nordano.lib.game.GameScene;
import com.nordano.lib.game.ZNode;
import com.nordano.lib.graphics.NumberView2D;
import com.nordano.lib.managers.SoundManager;
import com.nordano.lib.managers.TexturesManager;
import com.nordano.lib.services.ContentLoaderServiceOpenGL;
import com.nordano.lib.transitions.BackInterpolator;
import com.nordano.lib.transitions.CubicInterpolator;
import com.nordano.lib.transitions.EasingType;
import com.nordano.lib.transitions.FreeFallInterpolator;
import com.nordano.lib.transitions.SineInterpolator;
import com.nordano.lib.utils.CoordinatesParser;
import com.nordano.lib.utils.ScreenMetrics;
import com.nordano.lib.utils.ZageCommonSettings;
import com.nordano.rollit.gamecomponents.DialogLevelResults;
import com.nordano.rollit.gamecomponents.RotatingCube;
import com.nordano.rollit.gamecomponents.two_d.InteractionBoard;
import com.nordano.rollit.gamecomponents.two_d.ScoreBoard;
import com.nordano.rollit.level.LevelLoader;
import com.nordano.rollit.menucomponents.ChooseLevelMenu;
import com.nordano.rollit.menucomponents.MainMenu;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.rollit.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The engine (com.nordano.lib) as the game uses it: scenes, touches, loading, buttons, numbers, transitions, sound. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	// ---- engine core ----

	@Test
	public void sceneSwitchHidesOneSceneAndShowsTheOther() {
		GameHost host = new GameHost(RollItActivity.class);
		host.show(RollItGame.SCENE_MAINMENU);
		// Scenes 2 and 3 hold the main menu and the level choice, the scenes that show() switches
		// between, as the later asserts on the current id bear out.
		ZNode mainMenu = host.scene(2).findComponentByClass(MainMenu.class);
		ZNode levelChoice = host.scene(3).findComponentByClass(ChooseLevelMenu.class);
		assertTrue(mainMenu.userInteractionEnabled);
		((SceneChooseLevel) host.scene(3)).disableUserInput();

		// The level choice's input was switched off first, so the switch itself must turn it on
		// while turning the main menu's off. Switching back turns the menu's input on again.
		host.show(RollItGame.SCENE_CHOOSELEVEL);
		assertEquals(3, host.game.getCurrentGameSceneId());
		assertFalse(mainMenu.userInteractionEnabled);
		assertTrue(levelChoice.userInteractionEnabled);

		host.show(RollItGame.SCENE_MAINMENU);
		assertTrue(mainMenu.userInteractionEnabled);
	}

	@Test
	public void componentActionReachesItsScene() {
		GameHost host = new GameHost(RollItActivity.class);
		host.show(RollItGame.SCENE_MAINMENU);
		// The tap uses the exit button's centre converted to pixels.
		host.tap(center(child(host.scene(2), MainMenu.class, "exitButton")));
		// exit button -> 78965 -> SceneGameMenu.performAction -> 87996 -> finish()
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void touchGoesToTopComponentThatTakesInput() throws Exception {
		GameHost host = playLevelOne();
		SceneGameplay gp = (SceneGameplay) host.scene(1);
		ScoreBoard scoreBoard = (ScoreBoard) gp.findComponentByClass(ScoreBoard.class);

		// a swipe south that starts on the restart button (above the cube) is the button's: no move
		Point restart = center(child(gp, InteractionBoard.class, "restartButton"));
		host.drag(restart, new Point(restart.x, restart.y + 100));
		assertEquals(0, scoreBoard.getStepNumber());
		assertEquals(43001, RotatingCube.state);

		// a swipe east over the hidden results dialog reaches the cube and becomes a move
		host.drag(new Point(150, 160), new Point(250, 160));
		assertEquals(1, scoreBoard.getStepNumber());
		assertEquals(43002, RotatingCube.state);
		// Waiting for the state to return to 43001 ensures that the failed move below comes from
		// the disabled input, not from a move still running.
		assertTrue(host.runUntil(() -> RotatingCube.state == 43001, 5000));

		// not while the cube's input is off
		gp.getRotatingCube().userInteractionEnabled = false;
		host.drag(new Point(150, 160), new Point(250, 160));
		assertEquals(1, scoreBoard.getStepNumber());
		assertEquals(43001, RotatingCube.state);
	}

	@Test
	public void contentLoadingEndsInOnAfterLoad() {
		GameHost host = new GameHost(RollItActivity.class);
		for (GameScene scene : host.game.getGameScenes().values()) {
			assertTrue(scene.isSceneInitialized());
		}
		assertEquals(RollItGame.SCENE_SPLASH, host.game.getCurrentGameSceneId());
		// loaded once a surface
		assertFalse(ContentLoaderServiceOpenGL.getInstance().loadContentIfRequested());

		// One frame loads the content; each atlas then has its own positive texture index.
		host.frame();
		TexturesManager tm = TexturesManager.getInstance();
		int menu = tm.getTextureGlobalIndex(R.drawable.rc_menu_texture);
		int common = tm.getTextureGlobalIndex(R.drawable.rc_common_texture);
		assertTrue(menu > 0 && common > 0 && menu != common);
	}

	/** A new GL surface holds none of the textures: the content is loaded and every texture uploaded again. */
	@Test
	public void newSurfaceUploadsTexturesAgain() {
		GameHost host = new GameHost(RollItActivity.class);
		host.frame();
		TexturesManager tm = TexturesManager.getInstance();
		int before = tm.getTextureGlobalIndex(R.drawable.rc_menu_texture);

		host.view.onSurfaceCreated(host.gl, null);
		host.view.onSurfaceChanged(host.gl, 800, 480);
		// After the surface callbacks the loader has a request again, so it returns true. The next
		// frame uploads the textures, and the new index must be larger than the old one.
		assertTrue(ContentLoaderServiceOpenGL.getInstance().loadContentIfRequested());
		host.frame();
		int after = tm.getTextureGlobalIndex(R.drawable.rc_menu_texture);
		assertTrue("uploaded again with a new name: " + before + " -> " + after, after > before);
	}

	// ---- engine parts ----

	@Test
	public void buttonClickRunsItsActionAndDragOffDoesNot() {
		GameHost host = new GameHost(RollItActivity.class);
		host.show(RollItGame.SCENE_MAINMENU);
		BLButton play = child(host.scene(2), MainMenu.class, "playButton");
		Rect normal = GameHost.<Rect>field(play, "rectOnTexture");
		Point p = center(play);

		// Dragging off the button to x 5 before lifting must neither click it nor leave it drawn
		// pressed: its texture rectangle is back to the normal one.
		host.drag(p, new Point(5, p.y));
		assertEquals(RollItGame.SCENE_MAINMENU, host.game.getCurrentGameSceneId());
		assertEquals(normal, GameHost.<Rect>field(play, "rectOnTexture"));

		// The pack id is zeroed so the assert after the tap shows that the click set it to the
		// grass pack.
		Settings.currentLevelPackID = 0;
		host.tap(p);
		assertEquals(RollItGame.SCENE_CHOOSELEVEL, host.game.getCurrentGameSceneId());
		assertEquals((long) RollItConstants.LEVEL_PACK_GRASS, (long) Settings.currentLevelPackID);
	}

	/**
	 * The results' counters: the score counts up, not jumps, while a best not improved shows at once; hidden,
	 * they go back to zero at once; an improved score's total counts up from the total before the level; a big
	 * score (interval 0) still counts, a step every update.
	 */
	@Test
	public void resultCountersCountUpFromWhereTheyShould() throws Exception {
		GameHost host = playLevelOne();
		DialogLevelResults dialog = (DialogLevelResults) host.scene(1).findComponentByClass(DialogLevelResults.class);
		NumberView2D score = GameHost.field(dialog, "scoreView");
		NumberView2D best = GameHost.field(dialog, "highscoreView");
		NumberView2D total = GameHost.field(dialog, "totalScoreView");
		Bundle results = new Bundle();
		results.putInt("current_score", 250);
		results.putInt("best_score", 400);
		// Score 250 with best 400 and no improvement: the best is drawn at once, while the score
		// starts from 0.
		dialog.show(results);

		assertEquals(400, drawn(best));
		assertEquals(0, drawn(score));
		final boolean[] between = new boolean[1];
		// Records whether any update drew a value strictly between 0 and 250, which shows the
		// score counted rather than jumped. Another 100 ms then checks that it stays at 250.
		assertTrue(host.runUntil(() -> {
			between[0] |= drawn(score) > 0 && drawn(score) < 250;
			return drawn(score) == 250;
		}, 5000));
		assertTrue("counted, not jumped", between[0]);
		host.runFor(100);
		assertEquals(250, drawn(score));

		// hide() sets the drawn values straight back to 0, without counting down.
		dialog.hide();
		assertEquals(0, drawn(score));
		assertEquals(0, drawn(best));

		results.putInt("current_score", 6000);
		results.putInt("best_score", 6000);
		// With a pack total of 9000 and an improved score of 6000, the total starts from 9000 -
		// 6000 = 3000, the total before the level. One frame later the score shows 5 and the total
		// has risen above 3000.
		results.putInt("_TOTAL_SCORE_OF_CURRENT_LEVELPACK", 9000);
		results.putBoolean("score_improved", true);
		dialog.show(results);
		assertEquals(3000, drawn(total));
		host.frame();
		assertEquals(5, drawn(score));
		assertTrue(drawn(total) > 3000);
	}

	@Test
	public void menuKeySlidesTheCameraSliderToItsEndShiftAndBack() throws Exception {
		GameHost host = playLevelOne();
		SceneGameplay gp = (SceneGameplay) host.scene(1);
		final ZNode slider = child(gp, InteractionBoard.class, "cameraSliderView");
		BLCheckButton cameraButton = child(gp, InteractionBoard.class, "cameraButton");
		assertTrue(cameraButton.isSelected());
		// The slider's top in rip before the key, kept to compare its end and return positions
		// against.
		int top = slider.getFrameInRip().top;

		// The menu key is consumed, unchecks the camera button and starts the slider's transition;
		// the slider takes no input while it runs.
		assertTrue(menuKey(host));
		assertFalse(cameraButton.isSelected());
		assertTrue(slider.getTransition().isStarted());
		assertFalse("no input while sliding", slider.userInteractionEnabled);

		assertTrue(host.runUntil(() -> !slider.getTransition().isStarted(), 3000));
		// It ends one small screen side higher: with a small side of 320 rip, a top of 100 would
		// end at -220.
		assertEquals(top - ScreenMetrics.screenSmallSideRip, slider.getFrameInRip().top);
		assertTrue("onTransitionStop gave the input back", slider.userInteractionEnabled);

		menuKey(host);
		// A second press slides it back to the recorded top.
		assertTrue(host.runUntil(() -> slider.getFrameInRip().top == top, 3000));
	}

	/** The solve button slides out by a transition not fixed on finish: back at its place, hidden by onTransitionStop. */
	@Test
	public void transitionNotFixedOnFinishReturnsToItsPlace() throws Exception {
		GameHost host = playLevelOne();
		InteractionBoard board = ((SceneGameplay) host.scene(1)).getCameraSlider();
		final BLButton solve = GameHost.field(board, "solveButton");
		Rect place = solve.getFrameInRip();
		assertTrue(solve.visible);

		board.hideSolveButton();
		// The button first moves left of its place and is then hidden. At the end its frame equals
		// the starting frame and its transition is stopped.
		assertTrue("slides out", host.runUntil(() -> solve.getFrameInRip().left < place.left, 3000));
		assertTrue(host.runUntil(() -> !solve.visible, 3000));
		assertEquals(place, solve.getFrameInRip());
		assertFalse(solve.getTransition().isStarted());
	}

	@Test
	public void failingPlayerRebuildsTheSoundManager() {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Each player created is recorded in creation order, so the first and later theme players
		// can be reached by index.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		try {
			Context app = RuntimeEnvironment.getApplication();
			// Media info for the theme's resource URI lets the shadow player prepare it.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
					+ R.raw.main_theme), new ShadowMediaPlayer.MediaInfo());
			GameHost host = new GameHost(RollItActivity.class);
			// Music is switched on so that each rebuilt manager starts the theme.
			ZageCommonSettings.musicEnabled = true;
			SoundManager first = SoundManager.getInstance();
			assertEquals("the theme's player", 1, players.size());

			// An error on the theme's player makes a new SoundManager. The old player ends
			// released in state END, and a second player plays the theme.
			players.get(0).invokeErrorListener(1, 0);
			host.idle();
			SoundManager second = SoundManager.getInstance();
			assertNotSame(first, second);
			assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
			assertEquals("the new manager plays the theme", 2, players.size());
			assertTrue(players.get(1).isReallyPlaying());

			// the new manager reports to the activity too, and the game drives it: a pause pauses its theme
			players.get(1).invokeErrorListener(1, 0);
			host.idle();
			assertNotSame(second, SoundManager.getInstance());
			assertTrue(players.get(2).isReallyPlaying());
			// Pausing the host stops the third player, which shows the activity drives the latest
			// manager.
			host.controller.pause();
			assertFalse(players.get(2).isReallyPlaying());
		} finally {
			// The create listener and media info are static, so they are cleared here even if an
			// assert fails.
			ShadowMediaPlayer.resetStaticState();
		}
	}

	// ---- rules ----

	@Test
	@Config(qualifiers = "w320dp-h540dp-hdpi")
	public void screenMetricsTurnPixelsIntoRip() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ScreenMetrics.initScreenMetrics(activity, Configuration.ORIENTATION_LANDSCAPE);
		// 480 x 810 pixels, 1.5 a rip: the small side is 320 rip
		assertEquals(810, ScreenMetrics.screenWidthPix);
		assertEquals(540, ScreenMetrics.screenWidthRip);
		assertEquals(320, ScreenMetrics.screenHeightRip);
		assertEquals("hres", ScreenMetrics.resolution_postfix);
		// Traced at hdpi, 1.5 pixels a rip: 100 rip is 150 pixels, and the point (150, 75) in
		// pixels becomes (100, 50) in rip.
		assertEquals(150, ScreenMetrics.convertRipToPixel(100));
		Point p = new Point(150, 75);
		ScreenMetrics.convertPointPixToRip(p, p);
		assertEquals(new Point(100, 50), p);
	}

	@Test
	public void atlasFrameFileGivesRectsInTexturePixels() {
		// The rect is left, top, left + width, top + height: 274 + 160 = 434 and 68 + 56 = 124.
		CoordinatesParser.initialise(RuntimeEnvironment.getApplication().getResources());
		// "menu_button_play.png 274 68 160 56": left top width height
		assertEquals(new Rect(274, 68, 434, 124), CoordinatesParser.parse("coordinates/rc_menu_texture_mres").get("menu_button_play.png"));
		// A file that does not exist gives an empty map.
		assertTrue(CoordinatesParser.parse("coordinates/no_such_file").isEmpty());
	}

	/** Every easing the animators use starts at 0 and ends at 1, so a move ends exactly on its cell. */
	@Test
	public void interpolatorsRunFromZeroToOne() {
		Interpolator[] used = { new SineInterpolator(EasingType.IN), new SineInterpolator(EasingType.OUT),
				new CubicInterpolator(EasingType.IN), new FreeFallInterpolator(EasingType.IN, 8, 1.5f),
				new BackInterpolator(EasingType.OUT, 5.0f), new BackInterpolator(EasingType.INOUT, 3.0f) };
		for (Interpolator i : used) {
			// The 1e-5 tolerance allows for float rounding at the ends, and the class name labels
			// any failure.
			assertEquals(i.getClass().getSimpleName(), 0f, i.getInterpolation(0f), 1e-5f);
			assertEquals(i.getClass().getSimpleName(), 1f, i.getInterpolation(1f), 1e-5f);
		}
	}

	// ---- helpers ----

	/** The game on level one, ready for a move. */
	private static GameHost playLevelOne() throws Exception {
		final GameHost host = new GameHost(RollItActivity.class);
		Settings.setCurrentLevel(1);
		LevelLoader.getInstance().askToLoadLevel(1);
		host.idle();
		// Ready means the cube state is 43001, the camera is not moving and the slider's
		// transition has stopped; the test waits up to five seconds for all three.
		assertTrue(host.runUntil(() -> RotatingCube.state == 43001 && !SceneGameplay.cameraMoving
				&& !child(host.scene(1), InteractionBoard.class, "cameraSliderView").getTransition().isStarted(), 5000));
		return host;
	}

	private static boolean menuKey(GameHost host) {
		// Does not idle the host; callers check the slider at once or wait with runUntil.
		return host.activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
	}

	private static int drawn(NumberView2D view) {
		// Reads the value the view currently draws, which lags behind the shown value while it
		// counts.
		return GameHost.<Integer>field(view, "drawnValue");
	}

	/** A private child node of the scene's component of the given class. */
	private static <T extends ZNode> T child(GameScene scene, Class<?> component, String name) {
		// The component is found by class and its private field is read by name, so a renamed
		// field fails here.
		return GameHost.field(scene.findComponentByClass(component), name);
	}

	/** The node's centre in pixels. */
	private static Point center(ZNode node) {
		Point c = node.getCenterInRip();
		// Taps and drags take pixels while frames are in rip, so the rip centre is converted.
		return new Point(ScreenMetrics.convertRipToPixel(c.x), ScreenMetrics.convertRipToPixel(c.y));
	}
}
