package com.scoreloop.client.android.ui;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Scoreloop SDK's manager, which no registry here serves. Nothing goes to a
 * server: the scores submitted are kept in memory until destroy, for LeaderboardsScreenActivity.
 */
public class ScoreloopManagerSingleton {
	private static final String TAG = "Scoreloop";

	private static ScoreloopManagerSingleton instance;

	private final String gameSecret;
	private final List<FuckingScoreloopScore> scores = new ArrayList<FuckingScoreloopScore>();

	private ScoreloopManagerSingleton(String gameSecret) {
		this.gameSecret = gameSecret;
	}

	public static void init(Context context, String gameSecret) {
		instance = new ScoreloopManagerSingleton(gameSecret);
	}

	public static ScoreloopManagerSingleton get() {
		return instance;
	}

	/** Drops the manager and the scores it kept. */
	public static void destroy() {
		instance = null;
	}

	/** Keeps the score; submitLocallyOnly makes no difference as there is no server. */
	public void onGamePlayEnded(FuckingScoreloopScore score, boolean submitLocallyOnly) {
		scores.add(score);
		Log.i(TAG, "score " + score.getResult() + " (level " + score.getLevel() + ", mode " + score.getMode()
				+ ") kept for game " + gameSecret);
	}

	/** The scores submitted in the given mode, in submission order */
	List<FuckingScoreloopScore> getScores(int mode) {
		final List<FuckingScoreloopScore> result = new ArrayList<FuckingScoreloopScore>();
		for (FuckingScoreloopScore score : scores) {
			if (score.getMode() == mode)
				result.add(score);
		}
		return result;
	}
}
