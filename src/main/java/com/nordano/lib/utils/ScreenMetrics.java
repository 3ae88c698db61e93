package com.nordano.lib.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * The screen in pixels and in rip, resolution independent units: the small side of the screen is always
 * 320 rip, as in the 480 x 320 landscape reference the layouts assume, and the large side follows the
 * screen's proportions.
 */
public class ScreenMetrics {

	private static final int SMALL_SIDE_RIP = 320;

	public static int screenWidthPix;
	public static int screenHeightPix;
	public static int screenLargeSidePix;
	public static int screenSmallSidePix;

	public static int screenWidthRip;
	public static int screenHeightRip;
	public static int screenLargeSideRip;
	public static int screenSmallSideRip;

	/** "lres", "mres", "hres" or "xhres", from the small side of the screen. */
	public static String resolution_postfix = "mres";

	/** Pixels in one rip. */
	private static float pixelsPerRip = 1f;

	/**
	 * Reads the screen of the activity. orientation is Configuration.ORIENTATION_LANDSCAPE or _PORTRAIT: the
	 * orientation the game runs in, whatever the screen shows now.
	 */
	public static void initScreenMetrics(Activity activity, int orientation) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenLargeSidePix = Math.max(metrics.widthPixels, metrics.heightPixels);
		screenSmallSidePix = Math.min(metrics.widthPixels, metrics.heightPixels);
		pixelsPerRip = (float) screenSmallSidePix / SMALL_SIDE_RIP;

		screenSmallSideRip = SMALL_SIDE_RIP;
		screenLargeSideRip = Math.round(screenLargeSidePix / pixelsPerRip);

		boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
		screenWidthPix = landscape ? screenLargeSidePix : screenSmallSidePix;
		screenHeightPix = landscape ? screenSmallSidePix : screenLargeSidePix;
		screenWidthRip = landscape ? screenLargeSideRip : screenSmallSideRip;
		screenHeightRip = landscape ? screenSmallSideRip : screenLargeSideRip;

		if (screenSmallSidePix <= 240) {
			resolution_postfix = "lres";
		} else if (screenSmallSidePix <= 320) {
			resolution_postfix = "mres";
		} else if (screenSmallSidePix <= 480) {
			resolution_postfix = "hres";
		} else {
			resolution_postfix = "xhres";
		}
	}

	public static int convertRipToPixel(float rip) {
		return Math.round(rip * pixelsPerRip);
	}

	/** Writes the rip coordinates of the pixel point src into dst (they may be the same point). */
	public static void convertPointPixToRip(Point src, Point dst) {
		dst.set(Math.round(src.x / pixelsPerRip), Math.round(src.y / pixelsPerRip));
	}
}
