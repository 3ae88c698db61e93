package com.nordano.lib.transitions;

import android.view.animation.Interpolator;

/**
 * Cubic easing from 0 at 0 to 1 at 1.
 */
public class CubicInterpolator implements Interpolator {

	private EasingType type;

	public CubicInterpolator(EasingType type) {
		this.type = type;
	}

	@Override
	public float getInterpolation(float t) {
		switch (type) {
		case IN:
			return t * t * t;
		case OUT:
			t -= 1;
			return t * t * t + 1;
		default:
			t *= 2;
			if (t < 1) {
				return 0.5f * t * t * t;
			}
			t -= 2;
			return 0.5f * (t * t * t + 2);
		}
	}
}
