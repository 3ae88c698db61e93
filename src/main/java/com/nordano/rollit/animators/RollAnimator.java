/*
 * Animates the cube tipping over by one cell in a compass direction. Over 400 ms, a sine ease-in
 * drives a rotation about one horizontal axis, a slide along the roll direction and a lift that
 * keeps the cube's edge on the floor. After the roll, postAnimationAxesUpdate turns the world axes
 * a quarter turn. The static cubeWillFallNextStep flag silences the finish sound and vibration for
 * one roll.
 */
package com.nordano.rollit.animators;

import android.os.Bundle;

import com.nordano.lib.transitions.EasingType;
import com.nordano.lib.transitions.SineInterpolator;
import com.nordano.lib.utils.ZageCommonSettings;
import com.nordano.rollit.R;
import com.nordano.rollit.gamecomponents.RotatingCubeSprite;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.rollit.settings.Settings;
import com.nordano.utility.Axes;

public class RollAnimator extends Animator {
	
	static final long ROLL_LENGTH__IN_MILLISEC = 400;
	/**
	 * Static, so one value is shared by every RollAnimator; it lasts only for the current roll,
	 * because notifyAnimationFinished resets it.
	 */
	public static boolean cubeWillFallNextStep = false;
	
	public RollAnimator(RotatingCubeSprite _sprite) {
		super(_sprite);
		animationLength = ROLL_LENGTH__IN_MILLISEC;
		interpolator = new SineInterpolator( EasingType.IN);
		totalRotation = RollItConstants.ONE_STEP_DEGREE;
		totalMovement = RollItConstants.ONE_STEP_LENGTH;
		finishSound = R.raw.cube_rolled;
	}
	
	@Override
	public void initialize(float[] lastStableMatrix, Axes lastStableWorldAxes,  Bundle bundle) {
		super.initialize(lastStableMatrix, lastStableWorldAxes, bundle);
	}
	
	@Override
	protected void calculateMoveEast() {
		zrot = -totalRotation * interpolator.getInterpolation(progress);
		xmove = totalMovement * interpolator.getInterpolation(progress);
		
		// The centre sits √2/2 from the pivot edge, so the height offset is √2/2·sin(angle) − 0.5.
		// At zrot 0, sin(−225°) is √2/2 and ymove is 0. At zrot −45, sin(−270°) is 1 and ymove is
		// about 0.207. At zrot −90 it returns to 0.
		ymove = (float) (RollItConstants.SQRT_OF_2_DIV_2 * Math.sin( (zrot - 225.0) * Math.PI / 180) - 0.5); // y = f(1/2 * √2 * sin(((-90x - 225) π) / 180) + -1/2)
	}
	
	@Override
	protected void calculateMoveWest() {
		zrot = totalRotation * interpolator.getInterpolation(progress);
		xmove = -totalMovement * interpolator.getInterpolation(progress);
		
		// The same arc mirrored for a positive angle: +45 replaces −225, so zrot 0 and 90 give 0
		// and zrot 45 gives the peak of about 0.207.
		ymove = (float) (RollItConstants.SQRT_OF_2_DIV_2 * Math.sin( (zrot + 45) * Math.PI / 180) - 0.5);
	}
	
	@Override
	protected void calculateMoveNorth() {
		xrot = -totalRotation * interpolator.getInterpolation(progress);
		zmove = -totalMovement * interpolator.getInterpolation(progress);
		
		ymove = (float) (RollItConstants.SQRT_OF_2_DIV_2 * Math.sin( (xrot - 225) * Math.PI / 180) - 0.5); // y = f(1/2 * √2 * sin(((-90x - 225) π) / 180) + -1/2)
	}
	
	@Override
	protected void calculateMoveSouth() {
		xrot = totalRotation * interpolator.getInterpolation(progress);
		zmove = totalMovement * interpolator.getInterpolation(progress);
		
		ymove = (float) (RollItConstants.SQRT_OF_2_DIV_2 * Math.sin( (xrot + 45) * Math.PI / 180) - 0.5);
	}
	
	@Override
	protected void postAnimationAxesUpdate() {
		// rotate the world axes by a quarter turn according to the roll direction
		switch(animationDirection) {
		// Each case saves one axis in tempPoint, gives that axis the other axis's value, then sets
		// the other axis to the inverted saved one; for example, north moves z into y and the
		// inverted old y into z.
		case RollItConstants.DIRECTION_NORTH:
			tempPoint.set(worldAxes.yAxis);
			worldAxes.yAxis.set(worldAxes.zAxis);
			worldAxes.zAxis.set(tempPoint.invert());
			break;
		case RollItConstants.DIRECTION_SOUTH:
			tempPoint.set(worldAxes.zAxis);
			worldAxes.zAxis.set(worldAxes.yAxis);
			worldAxes.yAxis.set(tempPoint.invert());
			break;
		case RollItConstants.DIRECTION_EAST:
			tempPoint.set(worldAxes.xAxis);
			worldAxes.xAxis.set(worldAxes.yAxis);
			worldAxes.yAxis.set(tempPoint.invert());
			break;
		case RollItConstants.DIRECTION_WEST:
			tempPoint.set(worldAxes.yAxis);
			worldAxes.yAxis.set(worldAxes.xAxis);
			worldAxes.xAxis.set(tempPoint.invert());
			break;
		}
	}
	
	@Override
	protected void playFinishSound() {
		// While the cube is about to fall, neither this sound nor the step vibration below plays.
		if (!cubeWillFallNextStep) {
			super.playFinishSound();
		}
	}

	@Override
	protected void playFinishVibrtaion() {
		if (!cubeWillFallNextStep) {
			if (ZageCommonSettings.vibroEnabled) {
				// Rotate animation vibro
				vibratorManager.vibrate(Settings.VIBRATE_ON_STEP_TIME);
			}
			
		}
	}	

	@Override
	protected void notifyAnimationFinished() {
		// Cleared before the base notification, so a true value suppresses effects for exactly one
		// finished roll.
		cubeWillFallNextStep = false;
		super.notifyAnimationFinished();
	}
}
