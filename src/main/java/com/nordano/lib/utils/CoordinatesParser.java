package com.nordano.lib.utils;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Reads a texture atlas's frame file from the assets: one frame a line,
 * "frame_name.png left top width height" in texture pixels. Blank lines and lines starting with # are skipped.
 */
public class CoordinatesParser {

	private static Resources resources;

	public static void initialise(Resources res) {
		resources = res;
	}

	public static HashMap<String, Rect> parse(String assetPath) {
		HashMap<String, Rect> frames = new HashMap<String, Rect>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(resources.getAssets().open(assetPath)));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.length() == 0 || line.startsWith("#")) {
						continue;
					}
					String[] parts = line.split("\\s+");
					int left = Integer.parseInt(parts[1]);
					int top = Integer.parseInt(parts[2]);
					frames.put(parts[0], new Rect(left, top, left + Integer.parseInt(parts[3]), top + Integer.parseInt(parts[4])));
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			Log.e("CoordinatesParser", "Cannot read " + assetPath + ": " + e.getMessage());
		}
		return frames;
	}
}
