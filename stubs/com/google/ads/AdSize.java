package com.google.ads;

/**
 * Stand-in for the AdMob SDK's banner sizes, in dp.
 */
public class AdSize {
	/** The standard 320x50 banner */
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	int getWidth() {
		return width;
	}

	int getHeight() {
		return height;
	}
}
