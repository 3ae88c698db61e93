/*
 * Holds the Resources that init stores, which must run before decodeBitmap; inScaled false keeps
 * each drawable's pixel size whatever the screen density.
 */
package com.nordano.lib.managers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes the drawables that textures are made of, unscaled.
 */
public class BitmapManager {

	private static Resources resources;

	public static void init(Resources res) {
		resources = res;
	}

	public static Bitmap decodeBitmap(int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		return BitmapFactory.decodeResource(resources, resId, options);
	}
}
