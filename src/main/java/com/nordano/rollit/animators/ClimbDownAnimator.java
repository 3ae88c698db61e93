/*
 * Animates a step down. Over 800 ms the cube turns 180 degrees, moves one unit in the chosen
 * direction and follows the height curve -6x² + 5x. The curve ends at -1 when x = 1, so the cube
 * lands one unit lower after peaking near 1.04 at x ≈ 0.42. Rotation, travel and height all grow
 * linearly with progress. On completion two axes are inverted to match the half turn.
 */
package com.nordano.rollit.animators;

import com.nordano.lib.transitions.EasingType;
import com.nordano.lib.transitions.SineInterpolator;
import com.nordano.lib.utils.ZageCommonSettings;
import com.nordano.rollit.R;
import com.nordano.rollit.gamecomponents.RotatingCubeSprite;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.rollit.settings.Settings;

public class ClimbDownAnimator extends Animator {
	
	static final long ROLL_LENGTH__IN_MILLISEC = 400;
	
	/** Coefficients for parabolic function */
	private float coefficientA = -6, coefficientB = 5;

	public ClimbDownAnimator(RotatingCubeSprite cube) {
		super(cube);
		animationLength = 2*ROLL_LENGTH__IN_MILLISEC;
		
		interpolator = new SineInterpolator(EasingType.IN);
		totalRotation = 180;
		totalMovement = 1;
		
		finishSound = R.raw.cube_rolled;
    }

	@Override
	protected void calculateMoveEast() {
		// The "=-" assigns the negated product, so an east roll turns about the z axis in the
		// negative sense.
		zrot =- totalRotation*progress;
		xmove = totalMovement*progress;
		// Height takes the unsigned travel, so the same curve serves all four directions; at
		// progress 0.5 it gives -1.5 + 2.5 = 1.
		ymove = parabola(totalMovement*progress);
	}

	@Override
	protected void calculateMoveWest() {
		zrot = totalRotation*progress;
	    xmove = -totalMovement*progress;
	    ymove = parabola(totalMovement*progress);
	}

	@Override
	protected void calculateMoveNorth() {
		xrot =- totalRotation*progress;
		zmove = -totalMovement*progress;
		ymove = parabola(totalMovement*progress);
	}

	@Override
	protected void calculateMoveSouth() {
		xrot = totalRotation*progress;
	    zmove = totalMovement*progress;
	    ymove = parabola(totalMovement*progress);
	}
	
	@Override
	protected void postAnimationAxesUpdate() {
		//Update axes after rotation
		switch (animationDirection) {
		// A 180 degree turn about the x axis flips y and z and leaves x as it was. East and west
		// flip x and y instead.
		case RollItConstants.DIRECTION_SOUTH:
		case RollItConstants.DIRECTION_NORTH:
			worldAxes.zAxis.set(worldAxes.zAxis.invert());
			worldAxes.yAxis.set(worldAxes.yAxis.invert());
			break;
		case RollItConstants.DIRECTION_WEST:
		case RollItConstants.DIRECTION_EAST:
			worldAxes.yAxis.set(worldAxes.yAxis.invert());
			worldAxes.xAxis.set(worldAxes.xAxis.invert());
			break;
		}
	}
	
    private float parabola(float x){
    	return coefficientA*x*x + coefficientB*x;
    }
	
	@Override
	protected void playFinishVibrtaion(){
		// Vibration on landing only when the vibration setting is on.
		if(ZageCommonSettings.vibroEnabled){
			vibratorManager.vibrate(Settings.VIBRATE_ON_STEP_TIME);
		}
	}
}
