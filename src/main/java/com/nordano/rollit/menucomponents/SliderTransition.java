/*
 * Moves its parent drawable from a start shift to an end shift over a duration, handing the motion
 * itself to TransitionMovement. It blocks touches on the parent while it runs. On stop it places
 * the parent at its original x and its original y plus the end y shift, resets, and re-enables
 * touches.
 */
package com.nordano.rollit.menucomponents;

import com.nordano.lib.game.ZDrawable;
import com.nordano.lib.game.ZNode;
import com.nordano.lib.transitions.Transition;
import com.nordano.lib.transitions.TransitionMovement;

public class SliderTransition extends TransitionMovement {	
	
	private float shiftStartRip_X;
	private float shiftEndRip_X;
	private float shiftStartRip_Y;
	private float shiftEndRip_Y;
	private float accelerationSign;
	private long durationMs;
	private boolean fixedOnFinish;
	/**
	 * Guards createCopy and is set only as the last step of initialize.
	 */
	private boolean isInitialized = false;
	
	public SliderTransition(ZDrawable parent) {
		super(parent);
	}
	
	@Override
	public void initialize(float shiftStartRip_X, float shiftEndRip_X, float shiftStartRip_Y, float shiftEndRip_Y, float accelerationSign, long durationMs, boolean fixedOnFinish) {
		// The parameters are kept so that createCopy can rebuild the same transition for another
		// parent.
		this.shiftStartRip_X = shiftStartRip_X;
		this.shiftEndRip_X = shiftEndRip_X;
		this.shiftStartRip_Y = shiftStartRip_Y;
		this.shiftEndRip_Y = shiftEndRip_Y;
		this.accelerationSign = accelerationSign;
		this.durationMs = durationMs;
		this.fixedOnFinish = true;
		
		super.initialize(shiftStartRip_X, shiftEndRip_X, shiftStartRip_Y, shiftEndRip_Y, accelerationSign, durationMs, true);
		
		isInitialized = true;		
	}	
	
	/**
	 * The cast requires the parent to be a ZNode; any other drawable throws ClassCastException
	 * here and again on stop.
	 */
	@Override
	public void onTransitionStart() {
		super.onTransitionStart();
		
		((ZNode) parentView).userInteractionEnabled = false;
	}
	
	@Override
	public void onTransitionStop() {
		// The float shift is truncated to int. Example: an original position of (20, 100) with an
		// end y shift of 40.7 lands at (20, 140).
		parentView.setPositionInRip(originalPosition.x, originalPosition.y + (int) shiftEndRip_Y);
		
		reset();
		
		((ZNode) parentView).userInteractionEnabled = true;
	}
	
	/**
	 * Returns null when initialize has not run, so callers must check the result before use.
	 */
	@Override
	public Transition createCopy(ZDrawable parent) {
		SliderTransition copy = null;
		
		if (isInitialized) {
			copy = new SliderTransition(parent);
			copy.initialize(shiftStartRip_X, shiftEndRip_X, shiftStartRip_Y, shiftEndRip_Y, accelerationSign, durationMs, fixedOnFinish);
		}
				
		return copy;
	}
}
