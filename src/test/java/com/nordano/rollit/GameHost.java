package com.nordano.rollit;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.nordano.lib.game.GameScene;
import com.nordano.lib.game.GameViewGL;
import com.nordano.lib.managers.SoundManager;
import com.nordano.lib.services.ContentLoaderServiceOpenGL;
import com.nordano.lib.services.DisplayServiceOpenGL;
import com.nordano.rollit.settings.Settings;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import glstub.StubGL10;

import javax.microedition.khronos.opengles.GL10;

/**
 * Plays the host's part for the tests: the game's own thread is stopped, and the test loads the content,
 * updates and draws the game itself, and delivers the activity's messages.
 */
class GameHost {

	final ActivityController<? extends RollItActivity> controller;
	final RollItActivity activity;
	final RollItGame game;
	final GameViewGL view;
	final GL10 gl = StubGL10.create();

	GameHost(Class<? extends RollItActivity> activityClass) {
		// static state of an earlier test's game
		Settings.release();
		DisplayServiceOpenGL.release();
		SoundManager.release();
		controller = Robolectric.buildActivity(activityClass).setup();
		activity = controller.get();
		game = field(activity, "rollItGame");
		view = field(activity, "gameViewGL");
		view.stopThread();
		view.onSurfaceCreated(gl, null);
		view.onSurfaceChanged(gl, 800, 480);
		ContentLoaderServiceOpenGL.getInstance().loadContentIfRequested();
		idle();
	}

	/** The launcher edition, started and loaded, on the splash. */
	GameHost() {
		this(RollItActivity_Free.class);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			Class<?> type = owner.getClass();
			while (true) {
				try {
					Field field = type.getDeclaredField(name);
					field.setAccessible(true);
					return (T) field.get(owner);
				} catch (NoSuchFieldException e) {
					type = type.getSuperclass();
					if (type == null) {
						throw e;
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One frame: update, draw, messages. */
	void frame() {
		game.update();
		view.onDrawFrame(gl);
		idle();
	}

	/** Frames until the condition holds; false when it did not within the time. */
	boolean runUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			frame();
			Thread.sleep(5);
		}
		return true;
	}

	void runFor(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			frame();
			Thread.sleep(5);
		}
	}

	GameScene scene(int sceneId) {
		return game.getGameScenes().get(sceneId);
	}

	void show(int sceneId) {
		game.switchGameScene(sceneId);
		idle();
	}

	/** A touch from one point to another on the game view, in pixels. */
	void drag(Point from, Point to) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to.x, to.y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to.x, to.y, 0));
		idle();
	}

	void tap(Point point) {
		drag(point, point);
	}
}
