package com.nordano.lib.transitions;

import android.view.animation.Interpolator;

/**
 * A fall with constant acceleration, scaled to go from 0 at 0 to 1 at 1:
 * f(t) = (initialSpeed * t + acceleration * t^2 / 2) / (initialSpeed + acceleration / 2).
 * The bigger the acceleration against the initial speed, the slower the start. IN, a fall that
 * speeds up, is the one easing it has.
 */
public class FreeFallInterpolator implements Interpolator {

	private float acceleration;
	private float initialSpeed;

	public FreeFallInterpolator(EasingType type, float acceleration, float initialSpeed) {
		this.acceleration = acceleration;
		this.initialSpeed = initialSpeed;
	}

	@Override
	public float getInterpolation(float t) {
		return (initialSpeed * t + acceleration * t * t / 2) / (initialSpeed + acceleration / 2);
	}
}
