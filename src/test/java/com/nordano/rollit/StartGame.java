package com.nordano.rollit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nordano.lib.game.GameViewGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import glstub.StubGL10;

import javax.microedition.khronos.opengles.GL10;

/**
 * Starts the game under Robolectric, its host here. No GL thread draws under Robolectric, so this does that
 * part and no more: it hands the game view's renderer the GL10 stand-in (surface created, surface changed to a
 * landscape size, then frames) and delivers the messages the game posts to the activity. The game's own
 * thread loads the content, shows the splash and reaches the main menu. Each scene shown is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() throws Exception {
		RollItActivity activity = Robolectric.buildActivity(RollItActivity_Free.class).setup().get();
		RollItGame game = GameHost.field(activity, "rollItGame");
		GameViewGL view = GameHost.field(activity, "gameViewGL");
		GL10 gl = StubGL10.create();

		view.onSurfaceCreated(gl, null);
		view.onSurfaceChanged(gl, 800, 480);

		int shown = -1;
		long end = System.currentTimeMillis() + 20000;
		while (shown != RollItGame.SCENE_MAINMENU && System.currentTimeMillis() < end) {
			view.onDrawFrame(gl);
			shadowOf(Looper.getMainLooper()).idle();
			int scene = game.getCurrentGameSceneId();
			if (scene != shown && (shown != -1 || scene == RollItGame.SCENE_SPLASH)) {
				System.out.println("scene " + scene);
				shown = scene;
			}
			Thread.sleep(20);
		}
		view.stopThread();
		assertEquals(RollItGame.SCENE_MAINMENU, shown);
	}
}
