package com.nordano.lib.transitions;

import android.graphics.Point;
import android.graphics.Rect;

import com.nordano.lib.game.ZDrawable;

/**
 * A timed change of a drawable. start() begins it, update() (called every frame by ZNode.protectedUpdate)
 * applies the progress, and when the duration has passed it is finished and onTransitionStop() runs.
 * Subclasses set duration and apply the progress in applyProgress.
 */
public abstract class Transition {

	public ZDrawable parentView;
	/** Top-left corner of the parent's frame when the transition started, rip. */
	public Point originalPosition = new Point();

	/** Duration in ms. */
	protected long duration;

	private boolean started = false;
	private boolean finished = false;
	private long startTime;

	public Transition(ZDrawable parent) {
		parentView = parent;
	}

	/**
	 * Ignored while started; reset() makes a transition startable again.
	 */
	public void start() {
		if (!started) {
			started = true;
			finished = false;
			startTime = System.currentTimeMillis();
			Rect frame = parentView.getFrameInRip();
			originalPosition.set(frame.left, frame.top);
			onTransitionStart();
		}
	}

	public void update() {
		if (started && !finished) {
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed >= duration) {
				// the final state is the business of onTransitionStop
				finished = true;
				onTransitionStop();
			} else {
				applyProgress((float) elapsed / duration);
			}
		}
	}

	/**
	 * Applies the progress, from 0 to below 1, to the parent. Does nothing by default.
	 */
	protected void applyProgress(float progress) {
	}

	public boolean isStarted() {
		return started;
	}

	public boolean isFinished() {
		return finished;
	}

	/** Neither started nor finished; the parent stays where it is. */
	public void reset() {
		started = false;
		finished = false;
	}

	public void onTransitionStart() {
	}

	public void onTransitionStop() {
	}

	public abstract Transition createCopy(ZDrawable parent);
}
