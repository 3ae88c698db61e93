package com.nordano.lib.transitions;

import android.view.animation.Interpolator;

/**
 * Back easing from 0 at 0 to 1 at 1: the eased end goes beyond the range before settling.
 * A bigger overshoot goes further (1.70158 gives about 10%). OUT eases the end, INOUT both ends.
 */
public class BackInterpolator implements Interpolator {

	private EasingType type;
	private float overshoot;

	public BackInterpolator(EasingType type, float overshoot) {
		this.type = type;
		this.overshoot = overshoot;
	}

	@Override
	public float getInterpolation(float t) {
		float s = overshoot;
		if (type == EasingType.OUT) {
			t -= 1;
			return t * t * ((s + 1) * t + s) + 1;
		}
		// each half gets the overshoot scaled as in the usual back in-out curve
		s *= 1.525f;
		t *= 2;
		if (t < 1) {
			return 0.5f * (t * t * ((s + 1) * t - s));
		}
		t -= 2;
		return 0.5f * (t * t * ((s + 1) * t + s) + 2);
	}
}
