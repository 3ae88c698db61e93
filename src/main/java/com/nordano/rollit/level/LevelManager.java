package com.nordano.rollit.level;

import android.content.SharedPreferences;

import com.nordano.lib.utils.DebugLog;
import com.nordano.rollit.R;
import com.nordano.rollit.RollItGame;
import com.nordano.rollit.SceneChooseLevel;
import com.nordano.rollit.SceneGameplay;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.rollit.settings.Settings;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Singleton that holds the levels of every level pack. The levels are built in initWithGame,
 * because LevelLoader needs the game's resources to read their ids and steps.
 */
public class LevelManager {
	// Singleton instance
	private static LevelManager instance = null;
	/**
	 * initialize() only acts the first time. getInstance() returns null until it has run.
	 */
	private static boolean isInitialised = false;

	/**
	 * A completion time past every level's scored window (difficulty*45 s), so a level scored
	 * without a play gets only the flat time bonus.
	 */
	private static final long TIME_PAST_SCORED_WINDOW = Long.MAX_VALUE;

	/** Level files of the grass pack, in play order */
	private static final int[] GRASS_PACK_LEVELS = {
		R.xml.pack_01_level_01, R.xml.pack_01_level_02, R.xml.pack_01_level_03,
		R.xml.pack_01_level_04, R.xml.pack_01_level_05, R.xml.pack_01_level_06,
		R.xml.pack_01_level_07, R.xml.pack_01_level_08, R.xml.pack_01_level_09,
		R.xml.pack_01_level_10, R.xml.pack_01_level_11, R.xml.pack_01_level_12,
		R.xml.pack_01_level_13, R.xml.pack_01_level_14, R.xml.pack_01_level_15
	};

	/** Levels of each pack by pack id */
	private final HashMap<Integer, ArrayList<Level>> levelPacks = new HashMap<Integer, ArrayList<Level>>();

	private int currentLevelPackID = RollItConstants.LEVEL_PACK_GRASS;

	private RollItGame game;
	private SceneGameplay gameplayScene;

	private LevelManager() {

	}

	/**
	 * Returns null until initialize() has run.
	 */
	public static LevelManager getInstance() {
		return instance;
	}

	public static void initialize() {
		if (!isInitialised) {
			instance = new LevelManager();
			isInitialised = true;
		}
	}

	/**
	 * Builds the levels of every pack. Must run after LevelLoader.initWithGame and after the
	 * scenes exist.
	 */
	public void initWithGame(RollItGame game) {
		this.game = game;
		gameplayScene = (SceneGameplay) game.getGameScene(RollItGame.SCENE_GAMEPLAY);
		levelPacks.put(RollItConstants.LEVEL_PACK_GRASS, createLevels(GRASS_PACK_LEVELS));
	}

	/**
	 * Level numbers are 1-based; id, steps and difficulty come from each level's xml.
	 */
	private ArrayList<Level> createLevels(int[] xmlRefs) {
		ArrayList<Level> levels = new ArrayList<Level>();
		for (int i = 0; i < xmlRefs.length; i++) {
			Level level = new Level(xmlRefs[i]);
			level.setLevelNumber(i + 1);
			LevelLoader.getInstance().initializeLevel(level);
			level.setParentScene(gameplayScene);
			levels.add(level);
		}
		return levels;
	}

	/**
	 * Makes the pack current and publishes its size in Settings.currentLevelPackSize.
	 */
	public void setCurrentLevelPack(int packId) {
		currentLevelPackID = packId;
		Settings.currentLevelPackSize = levelPacks.get(currentLevelPackID).size();
	}

	/**
	 * @param index 0-based index in the current pack (level number - 1)
	 */
	public Level getLevel(int index) {
		return levelPacks.get(currentLevelPackID).get(index);
	}

	/**
	 * Shows the newly opened level (Settings.maxAvelibleLevelNumber) on the choose-level screen.
	 */
	public void unlockCurrentLevel() {
		((SceneChooseLevel) game.getGameScene(RollItGame.SCENE_CHOOSELEVEL)).unlockCurrentLevel();
	}

	/**
	 * Removes the saved results of every level of every pack.
	 */
	public static void resetLevels() {
		for (ArrayList<Level> levels : instance.levelPacks.values()) {
			for (Level level : levels) {
				level.resetLevelStatistics();
			}
		}
	}

	/**
	 * A completed level (saved best steps) without a saved score gets the score of its best
	 * steps, and the total score grows by it. Run once, on the first launch.
	 */
	public void assignScoresToAllCompletedLevels() {
		SharedPreferences prefs = Settings.getPreferences();
		SharedPreferences.Editor ed = prefs.edit();
		for (ArrayList<Level> levels : levelPacks.values()) {
			for (Level level : levels) {
				int bestSteps = prefs.getInt(Level.BEST_STEPS_TAG + String.valueOf(level.getID()), Level.DEFAULT_STEPS_NUMBER);
				int bestScore = prefs.getInt(Level.BEST_SCORE_TAG + String.valueOf(level.getID()), Level.DEFAULT_SCORE);
				if (bestSteps != Level.DEFAULT_STEPS_NUMBER && bestScore == Level.DEFAULT_SCORE) {
					int score = level.calculateScore(bestSteps, TIME_PAST_SCORED_WINDOW);
					ed.putInt(Level.BEST_SCORE_TAG + String.valueOf(level.getID()), score);
					Settings.totalScore += score;
					DebugLog.v("LevelManager", "Score assigned: " + level + "; Score: " + score);
				}
			}
		}
		ed.commit();
		// The total is saved too, or the next loadSharedPreferences would drop it.
		Settings.getInstance().saveSharedPreferences();
	}

	public SceneGameplay getGameplayScene() {
		return gameplayScene;
	}
}
