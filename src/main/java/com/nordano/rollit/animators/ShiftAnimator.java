/*
 * Slides the cube one cell in a compass direction without turning it. Each calculateMove method
 * eases only the x or z offset with a cubic ease-in over 400 ms. The animator plays a shift sound
 * at the start and leaves the world axes unchanged. When it finishes, it calls
 * ShiftingCell.deactivate() after the base notification.
 */
package com.nordano.rollit.animators;

import com.nordano.lib.transitions.CubicInterpolator;
import com.nordano.lib.transitions.EasingType;
import com.nordano.rollit.R;
import com.nordano.rollit.gamecomponents.RotatingCubeSprite;
import com.nordano.rollit.gamecomponents.cells.ShiftingCell;
import com.nordano.rollit.settings.RollItConstants;

public class ShiftAnimator extends Animator {
	
	public static final int SHIFT_LENGTH_IN_MILLISEC = 400; 

	public ShiftAnimator(RotatingCubeSprite _sprite) {
		super(_sprite);
		
		animationLength = SHIFT_LENGTH_IN_MILLISEC;
		totalMovement = RollItConstants.ONE_STEP_LENGTH;
		interpolator = new CubicInterpolator(EasingType.IN);
		startSound = R.raw.shift_sound;
	}
	
	@Override
	public void calculateMoveEast() {
		// The sign sets the direction: east and south are positive x and z, west and north are
		// negative.
		xmove = totalMovement * interpolator.getInterpolation(progress);
	}

	@Override
	public void calculateMoveWest() {
		xmove = -totalMovement * interpolator.getInterpolation(progress);
	}

	@Override
	public void calculateMoveSouth() {
		zmove = totalMovement * interpolator.getInterpolation(progress);		
	}

	@Override
	public void calculateMoveNorth() {
		zmove = -totalMovement * interpolator.getInterpolation(progress);
	}

	@Override
	protected void postAnimationAxesUpdate() {
		// Shift does not change world axes
	}
	
	@Override
	protected void notifyAnimationFinished() {
		super.notifyAnimationFinished();
		ShiftingCell.deactivate();
	}

}
