package com.scoreloop.client.android.ui;

import java.util.Map;

/**
 * Stand-in for the Scoreloop SDK's score (the SDK is not served by any registry here): a result
 * with the level and mode it was reached in.
 */
public class FuckingScoreloopScore {
	private final double result;
	private int level;
	private int mode;

	/** The context map holds extra data the leaderboard never shows, so it is not kept. */
	public FuckingScoreloopScore(double result, Map<String, Object> context) {
		this.result = result;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	double getResult() {
		return result;
	}

	int getLevel() {
		return level;
	}

	int getMode() {
		return mode;
	}
}
