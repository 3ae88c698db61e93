package com.nordano.lib.game;

import android.graphics.Rect;

/**
 * Anything that occupies a frame on the screen and can be moved there (transitions move it).
 */
public interface ZDrawable {

	/** Moves the frame's top-left corner, in rip. */
	void setPositionInRip(int x, int y);

	/** A copy of the current frame on the screen, in rip. */
	Rect getFrameInRip();
}
