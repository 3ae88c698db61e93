/*
 * Plays the level-finished animation. Over 2000 ms the cube first takes its height from the finish
 * cell sprite, then spins about the y axis, and then holds its final turn. The spin size depends
 * on the direction that triggered the win and is computed after the base initialization. The
 * notification shows the level results before the base cleanup.
 */
package com.nordano.rollit.animators;

import android.os.Bundle;

import com.nordano.lib.transitions.EasingType;
import com.nordano.lib.transitions.SineInterpolator;
import com.nordano.rollit.gamecomponents.RotatingCubeSprite;
import com.nordano.rollit.gamecomponents.cells.sprites.FinishCellSprite;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.utility.Axes;

/**
 * Animator that is used for finish cell event
 * 
 */
public class LevelCompleteAnimator extends Animator {

	/**
	 * Constructor for LevelCompleteAnimator
	 * 
	 * @param cube
	 */
	public LevelCompleteAnimator(RotatingCubeSprite cube) {
		super(cube);
		interpolator = new SineInterpolator(EasingType.IN);
		animationLength = 2000;

	}

	@Override
	public void initialize(float[] lastStableMatrix, Axes currentAxes,
			Bundle movementBundle) {
		super.initialize(lastStableMatrix, currentAxes, movementBundle);
		setTotalRotation();
	}

	@Override
	protected void calculateVertivcalAnimation() {
		if (progress < 0.2f) {
			ymove = FinishCellSprite.getYmove();
		} else if (progress < 0.7f) {
			// The ramp runs from 0 at progress 0.2 to the full turn at 0.7. With east,
			// totalRotation is 270, so progress 0.45 gives -270 * 0.5 = -135 degrees.
			yrot = -totalRotation * (2 * (progress - 0.2f));
		} else {
			yrot = -totalRotation;
		}
	}

	/**
	 * Maps the winning direction to quarter turns: north 360, south 180, east 270, west 90. Any
	 * other value leaves the spin at 0.
	 */
	private void setTotalRotation() {
		float rotationCoeff = 0.0f;
		switch (RotatingCubeSprite.getDirectionForWinEvent()) {
		case RollItConstants.DIRECTION_NORTH:
			rotationCoeff = 4.0f;
			break;
		case RollItConstants.DIRECTION_SOUTH:
			rotationCoeff = 2.0f;
			break;
		case RollItConstants.DIRECTION_EAST:
			rotationCoeff = 3.0f;
			break;
		case RollItConstants.DIRECTION_WEST:
			rotationCoeff = 1.0f;
			break;
		}

		totalRotation = 90.0f * rotationCoeff;
	}

	@Override
	protected void postAnimationAxesUpdate() {
		// No rotations is made
	}

	protected void notifyAnimationFinished() {
		// The base notification does not re-enable FinishCell for this class, because it skips
		// that step for LevelCompleteAnimator.
		getCubeSprite().performAction(RollItConstants.ACTION_SHOW_LEVEL_RESULTS, null);
		super.notifyAnimationFinished();
	}
}
