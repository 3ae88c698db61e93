package com.nordano.lib.game;

import android.opengl.GLSurfaceView;

import com.nordano.lib.managers.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * The game: its scenes by id and the one shown now, which alone is updated, drawn and touched.
 * Update, drawing, scene switches and touches are synchronized on the game.
 */
public class Game {

	protected GameScene currentScene;

	private final HashMap<Integer, GameScene> gameScenes = new HashMap<Integer, GameScene>();

	private final ArrayList<Integer> shortSounds = new ArrayList<Integer>();

	private final ArrayList<Integer> loopingSounds = new ArrayList<Integer>();

	public HashMap<Integer, GameScene> getGameScenes() {
		return gameScenes;
	}

	/** Hides the current scene and shows the one asked for; an unknown or the current id changes nothing. */
	public synchronized void switchGameScene(int sceneId) {
		GameScene next = gameScenes.get(sceneId);
		if (next != null && next != currentScene) {
			if (currentScene != null) {
				currentScene.onHide();
			}
			currentScene = next;
			currentScene.onShow();
		}
	}

	public int getCurrentGameSceneId() {
		return currentScene == null ? -1 : currentScene.getSceneId();
	}

	public void registerGameComponent(ZNode node, int sceneId) {
		gameScenes.get(sceneId).registerGameComponent(node);
	}

	public void initialize() {
	}

	protected void addShortSound(int resId) {
		shortSounds.add(resId);
	}

	protected void addLoopingSound(int resId) {
		loopingSounds.add(resId);
	}

	/** Hands the queued sounds to the SoundManager, then every scene loads its content. */
	public synchronized void loadContent() {
		SoundManager soundManager = SoundManager.getInstance();
		for (int resId : shortSounds) {
			soundManager.addShortSound(resId);
		}
		for (int resId : loopingSounds) {
			soundManager.addLoopingSound(resId);
		}
		shortSounds.clear();
		loopingSounds.clear();
		for (GameScene scene : gameScenes.values()) {
			scene.loadContent();
		}
	}

	public void onAfterLoad() {
	}

	public synchronized void update() {
		if (currentScene != null) {
			currentScene.update();
		}
	}

	public synchronized void draw(GL10 gl) {
		if (currentScene != null) {
			currentScene.draw(gl);
		}
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onExit() {
		for (GameScene scene : gameScenes.values()) {
			scene.onDestroy();
		}
	}

	public void initCustomOpenGLParameters(GL10 gl, GLSurfaceView view) {
	}

	public void drawSplashScreen() {
	}
}
