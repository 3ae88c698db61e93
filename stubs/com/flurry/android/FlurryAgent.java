package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK, which no registry here serves. Nothing is sent anywhere:
 * sessions, events and errors are written to the log while logging is on.
 */
public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	private static boolean logEnabled = true;

	private FlurryAgent() {
	}

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static void onStartSession(Context context, String key) {
		log("session started");
	}

	public static void onEndSession(Context context) {
		log("session ended");
	}

	public static void onEvent(String eventId) {
		log("event " + eventId);
	}

	public static void onEvent(String eventId, Map<String, String> parameters) {
		log("event " + eventId + " " + parameters);
	}

	public static void onError(String errorId, String message, String errorClass) {
		log("error " + errorId + ": " + message + " (" + errorClass + ")");
	}

	private static void log(String text) {
		if (logEnabled)
			Log.i(TAG, text);
	}
}
