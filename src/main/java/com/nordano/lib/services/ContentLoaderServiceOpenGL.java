package com.nordano.lib.services;

import com.nordano.lib.game.Game;
import com.nordano.lib.game.GameScene;

import java.util.HashMap;

/**
 * Loads the game's content once the GL surface is ready (again, after a new surface: the textures are
 * gone with the old one), then lets the scenes and the game know.
 */
public class ContentLoaderServiceOpenGL {

	private static ContentLoaderServiceOpenGL instance;

	private Game game;

	private HashMap<Integer, GameScene> gameScenes;

	private boolean loadRequested = false;

	private ContentLoaderServiceOpenGL() {
	}

	public static void initialise() {
		if (instance == null) {
			instance = new ContentLoaderServiceOpenGL();
		}
	}

	public static ContentLoaderServiceOpenGL getInstance() {
		return instance;
	}

	public void setContentLoader(Game game) {
		this.game = game;
	}

	public void setGameScenes(HashMap<Integer, GameScene> gameScenes) {
		this.gameScenes = gameScenes;
	}

	/** The renderer's surface is ready: the content must be loaded. */
	public synchronized void surfaceReady() {
		loadRequested = true;
	}

	/** Loads the content if the surface asked for it; true when it did. */
	public boolean loadContentIfRequested() {
		synchronized (this) {
			if (!loadRequested) {
				return false;
			}
			loadRequested = false;
		}
		game.loadContent();
		for (GameScene scene : gameScenes.values()) {
			scene.onAfterLoad();
		}
		game.onAfterLoad();
		return true;
	}
}
