package com.nordano.lib.managers;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates through the system Vibrator (needs the VIBRATE permission).
 */
public class VibratorManager {

	private static VibratorManager instance;

	private Vibrator vibrator;

	private VibratorManager(Context context) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static void init(Context context) {
		instance = new VibratorManager(context);
	}

	/** null before init() */
	public static VibratorManager getInstance() {
		return instance;
	}

	public void vibrate(long ms) {
		vibrator.vibrate(ms);
	}
}
