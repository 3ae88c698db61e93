package com.nordano.lib.transitions;

import android.view.animation.Interpolator;

/**
 * A fall with constant acceleration, scaled to go from 0 at 0 to 1 at 1:
 * f(t) = (initialSpeed * t + acceleration * t^2 / 2) / (initialSpeed + acceleration / 2).
 * The bigger the acceleration against the initial speed, the slower the start. IN falls (speeds up),
 * OUT is the same curve reversed (slows down), INOUT speeds up then slows down.
 */
public class FreeFallInterpolator implements Interpolator {

	private EasingType type;
	private float acceleration;
	private float initialSpeed;

	public FreeFallInterpolator(EasingType type, float acceleration, float initialSpeed) {
		this.type = type;
		this.acceleration = acceleration;
		this.initialSpeed = initialSpeed;
	}

	@Override
	public float getInterpolation(float t) {
		switch (type) {
		case IN:
			return fall(t);
		case OUT:
			return 1.0f - fall(1.0f - t);
		default:
			if (t < 0.5f) {
				return 0.5f * fall(2 * t);
			}
			return 1.0f - 0.5f * fall(2 - 2 * t);
		}
	}

	private float fall(float t) {
		return (initialSpeed * t + acceleration * t * t / 2) / (initialSpeed + acceleration / 2);
	}
}
