package com.nordano.lib.transitions;

import android.view.animation.Interpolator;

/**
 * Sine easing from 0 at 0 to 1 at 1: IN starts slowly, OUT ends slowly.
 */
public class SineInterpolator implements Interpolator {

	private EasingType type;

	public SineInterpolator(EasingType type) {
		this.type = type;
	}

	@Override
	public float getInterpolation(float t) {
		if (type == EasingType.IN) {
			return 1.0f - (float) Math.cos(t * Math.PI / 2);
		}
		return (float) Math.sin(t * Math.PI / 2);
	}
}
