/*
 * Drops a cell 10.4 units over 3200 ms through a free-fall interpolator while spinning it, the
 * spin axis chosen by the direction the rotating cube moved when the fall began.
 */
package com.nordano.rollit.gamecomponents.cells.sprites;

import com.nordano.lib.transitions.EasingType;
import com.nordano.lib.transitions.FreeFallInterpolator;
import com.nordano.rollit.gamecomponents.RotatingCube;
import com.nordano.rollit.gamecomponents.cells.Cell;
import com.nordano.rollit.settings.RollItConstants;

public class FallOnStepCellSprite extends AnimatedCellSprite {

	private static final float FALL_LENGTH_COEFF = 1.3f;
	private int direction = 0;

	public FallOnStepCellSprite(int resId, Cell cell) {
		super(resId, cell);
		interpolator = new FreeFallInterpolator(EasingType.IN, 5.0f, 1.5f);
		animationLength = 3200L;
		totalMovement = 10.4f;
		totalRotation = 720;
	}

	public void startMovement() {
		direction = RotatingCube.getDirection();
		super.startMovement();
	}

	public void stopAnimation() {
		// Resets to DIRECTION_NONE, the case that spins on two axes.
		direction = RollItConstants.DIRECTION_NONE;
		super.stopAnimation();
	}

	protected void calculateAnimation() {
		ymove = -totalMovement * interpolator.getInterpolation(progress);

		switch (direction) {
		case RollItConstants.DIRECTION_NONE:
			// With no direction the spin is split over two axes at a quarter of totalRotation
			// each, 180 apiece at the end; a direction spins one axis by the full 720, e.g. -360
			// around x at progress 0.5 when moving north.
			xrot = totalRotation/4 * progress;
			zrot = totalRotation/4 * progress;
			break;
		case RollItConstants.DIRECTION_NORTH:
			xrot = -totalRotation * progress;
			break;
		case RollItConstants.DIRECTION_SOUTH:
			xrot = totalRotation * progress;
			break;
		case RollItConstants.DIRECTION_EAST:
			zrot = -totalRotation * progress;
			break;
		case RollItConstants.DIRECTION_WEST:
			zrot = totalRotation * progress;
			break;

		default:
			break;
		}
	}
}
