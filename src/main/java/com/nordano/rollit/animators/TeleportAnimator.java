/*
 * Hops the cube up, jumps it to a target cell and drops it there, over three cell-movement
 * durations; the start and target coordinates come from the bundle.
 */
package com.nordano.rollit.animators;

import android.os.Bundle;

import com.nordano.lib.transitions.BackInterpolator;
import com.nordano.lib.transitions.EasingType;
import com.nordano.rollit.R;
import com.nordano.rollit.gamecomponents.RotatingCubeSprite;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.utility.Axes;
import com.nordano.utility.Point3D;

public class TeleportAnimator extends Animator {
	
	private Point3D startCoordinate;
	private Point3D targetCoordinate;
	private float heightDifference = 0.0f;
	private boolean teleported = false;
	
	public TeleportAnimator(RotatingCubeSprite _sprite) {
		super(_sprite);
		
		animationLength = 3 * RollItConstants.MILLISECONDS_PER_1_CELL_LONG_MOVENENT;
		interpolator = new BackInterpolator( EasingType.OUT, 5.0f);
		totalMovement = 1.0f;
		customSound = R.raw.teleport_middle;
	}

	@Override
	public void initialize(float[] lastStableMatrix,
			Axes lastStableAxes, Bundle bundle) {
		super.initialize(lastStableMatrix, lastStableAxes, bundle);
		// getSerializable returns null for a missing key, so both entries must be present or
		// computing heightDifference throws.
		startCoordinate = (Point3D) bundle.getSerializable("current_coordinates");
		targetCoordinate = (Point3D) bundle.getSerializable("target_coordinates");
		heightDifference = targetCoordinate.y - startCoordinate.y;
	}
	
	@Override
	protected void calculateVertivcalAnimation() {
		if (progress <= 0.33f) {
			// progress * 3 maps 0..0.33 onto 0..0.99; at progress 0.2 the interpolator gets 0.6.
			ymove = totalMovement * interpolator.getInterpolation(progress * 3);
		}
		if (progress >= 0.5f && !teleported) {
			// Indices 12 and 14 of the 4x4 OpenGL matrix hold its x and z translation, so this
			// adds the offset to the target; teleported limits the jump to one frame.
			xmove += targetCoordinate.x - lastStableMatrix[12];
			ymove += heightDifference;
			zmove += targetCoordinate.z - lastStableMatrix[14];
			teleported = true;	
		}
		if (progress >= 0.66f) {
			// (1 − progress) * 3 runs from 1.02 at 0.66 down to 0 at 1, so the cube settles
			// heightDifference above its start.
			ymove = heightDifference + totalMovement * interpolator.getInterpolation((1.0f - progress) * 3);
		}
	}
	
	@Override
	protected void postAnimationAxesUpdate() {
		// Teleport does not change world axes
	}
	
	@Override
	protected void playCustomSound() {
		if (progress > 0.4f) {
			super.playCustomSound();	
		}
	}
	
	@Override
	protected void notifyAnimationFinished() {
		super.notifyAnimationFinished();
		teleported = false;
	}

}
