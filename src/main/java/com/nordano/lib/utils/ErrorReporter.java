package com.nordano.lib.utils;

/**
 * Tells whether the game crashed. Nothing in this program records a crash, so it never has.
 */
public class ErrorReporter {

	private static final ErrorReporter instance = new ErrorReporter();

	public static ErrorReporter getInstance() {
		return instance;
	}

	public boolean hasCrashed() {
		return false;
	}
}
