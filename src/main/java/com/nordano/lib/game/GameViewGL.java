package com.nordano.lib.game;

import android.content.Context;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.nordano.lib.managers.TexturesManager;
import com.nordano.lib.services.ContentLoaderServiceOpenGL;
import com.nordano.lib.services.DisplayServiceOpenGL;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL view of the game and its renderer. The GL thread draws; the game's own thread loads the content
 * when the surface is ready (again after a new surface) and from then on updates the game at a steady rate; touches become the current
 * scene's onTouchDown/Move/Up, in pixels.
 */
public class GameViewGL extends GLSurfaceView implements GLSurfaceView.Renderer {

	private static final long FRAME_TIME_MS = 20;

	private Game game;

	private Thread gameThread;

	private volatile boolean running = false;

	private volatile boolean paused = false;

	private Point touchDownPoint = new Point();

	public GameViewGL(Context context) {
		super(context);
		setRenderer(this);
	}

	// Renderer: the GL thread

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		DisplayServiceOpenGL displayService = DisplayServiceOpenGL.getInstance();
		displayService.gl = gl;
		displayService.surfaceCreated();
		// a new surface holds none of the textures
		TexturesManager.getInstance().invalidateTextures();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		DisplayServiceOpenGL displayService = DisplayServiceOpenGL.getInstance();
		displayService.gl = gl;
		displayService.sizeChanged(width, height);
		displayService.initCustomOpenGLParameters(gl, this);
		ContentLoaderServiceOpenGL.getInstance().surfaceReady();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		DisplayServiceOpenGL displayService = DisplayServiceOpenGL.getInstance();
		displayService.gl = gl;
		TexturesManager.getInstance().uploadTextures(gl);
		displayService.draw();
	}

	// The game's thread

	public void startThread(Game game) {
		this.game = game;
		running = true;
		gameThread = new Thread(new Runnable() {
			public void run() {
				boolean loaded = false;
				while (running) {
					if (!paused) {
						loaded |= ContentLoaderServiceOpenGL.getInstance().loadContentIfRequested();
						if (loaded) {
							GameViewGL.this.game.update();
						}
					}
					try {
						Thread.sleep(FRAME_TIME_MS);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "GameThread");
		gameThread.start();
	}

	public void pauseGame() {
		paused = true;
		onPause();
		game.onPause();
	}

	public void resumeGame() {
		game.onResume();
		onResume();
		paused = false;
	}

	/** Ends the game's thread and waits for it. */
	public void stopThread() {
		running = false;
		if (gameThread != null) {
			gameThread.interrupt();
			try {
				gameThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	// Touches

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Point point = new Point((int) event.getX(), (int) event.getY());
		synchronized (game) {
			GameScene scene = game.currentScene;
			if (scene != null) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					touchDownPoint = point;
					scene.onTouchDown(new Point(point));
					break;
				case MotionEvent.ACTION_MOVE:
					scene.onTouchMove(new Point(touchDownPoint), point);
					break;
				case MotionEvent.ACTION_UP:
					scene.onTouchUp(new Point(touchDownPoint), point);
					break;
				}
			}
		}
		return true;
	}
}
