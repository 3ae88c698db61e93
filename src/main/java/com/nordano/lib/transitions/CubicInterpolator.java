package com.nordano.lib.transitions;

import android.view.animation.Interpolator;

/**
 * Cubic easing from 0 at 0 to 1 at 1; IN is the one easing it has.
 */
public class CubicInterpolator implements Interpolator {

	public CubicInterpolator(EasingType type) {
	}

	@Override
	public float getInterpolation(float t) {
		return t * t * t;
	}
}
