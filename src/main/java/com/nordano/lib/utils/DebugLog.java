/*
 * Each of the four methods checks one shared static switch on every call and forwards its tag and
 * message to the matching android.util.Log level only while that switch is on.
 */
package com.nordano.lib.utils;

import android.util.Log;

/**
 * Log that stays silent unless debug logging is switched on.
 */
public class DebugLog {

	/**
	 * Starts false, so messages are dropped until setDebugLogging(true) runs.
	 */
	private static boolean debugLogging = false;

	public static void setDebugLogging(boolean enabled) {
		debugLogging = enabled;
	}

	public static void v(String tag, String msg) {
		if (debugLogging) Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (debugLogging) Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (debugLogging) Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (debugLogging) Log.e(tag, msg);
	}
}
