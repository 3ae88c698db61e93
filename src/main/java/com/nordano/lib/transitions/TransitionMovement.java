package com.nordano.lib.transitions;

import com.nordano.lib.game.ZDrawable;

/**
 * Moves its parent from originalPosition + start shift to originalPosition + end shift (rip),
 * speeding up.
 */
public class TransitionMovement extends Transition {

	private float startX;
	private float endX;
	private float startY;
	private float endY;
	private float accelerationSign;
	private boolean fixedOnFinish;
	private boolean initialized = false;

	public TransitionMovement(ZDrawable parent) {
		super(parent);
	}

	/**
	 * fixedOnFinish: the parent stays at the end shift when the movement is over; otherwise it goes
	 * back to originalPosition.
	 */
	public void initialize(float startX, float endX, float startY, float endY, float accelerationSign,
			long durationMs, boolean fixedOnFinish) {
		this.startX = startX;
		this.endX = endX;
		this.startY = startY;
		this.endY = endY;
		this.accelerationSign = accelerationSign;
		this.duration = durationMs;
		this.fixedOnFinish = fixedOnFinish;
		initialized = true;
	}

	@Override
	public void onTransitionStart() {
		// at the start shift from the first frame on
		applyProgress(0.0f);
	}

	@Override
	protected void applyProgress(float progress) {
		float k = progress * progress;
		parentView.setPositionInRip(originalPosition.x + Math.round(startX + (endX - startX) * k),
				originalPosition.y + Math.round(startY + (endY - startY) * k));
	}

	@Override
	public void onTransitionStop() {
		if (fixedOnFinish) {
			parentView.setPositionInRip(originalPosition.x + Math.round(endX), originalPosition.y + Math.round(endY));
		} else {
			parentView.setPositionInRip(originalPosition.x, originalPosition.y);
		}
		reset();
	}

	/**
	 * A copy with the same parameters for another parent; null when initialize() has not run.
	 */
	@Override
	public Transition createCopy(ZDrawable parent) {
		TransitionMovement copy = null;
		if (initialized) {
			copy = new TransitionMovement(parent);
			copy.initialize(startX, endX, startY, endY, accelerationSign, duration, fixedOnFinish);
		}
		return copy;
	}
}
