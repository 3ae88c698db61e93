/*
 * Animates a fall. Over 3200 ms the cube drops 8 units along the interpolated curve while spinning
 * through two full turns, 720 degrees. A directional fall first tips the cube over its edge with a
 * small sideways offset. A vertical fall spins 180 degrees about both x and z. The world axes are
 * left untouched, and the finishing notification asks the game field to restart.
 */
package com.nordano.rollit.animators;

import com.nordano.lib.transitions.EasingType;
import com.nordano.lib.transitions.FreeFallInterpolator;
import com.nordano.rollit.R;
import com.nordano.rollit.gamecomponents.GameField;
import com.nordano.rollit.gamecomponents.RotatingCubeSprite;
import com.nordano.rollit.settings.RollItConstants;

/**
 * Animators that is used when the cube falls.
 *
 */
public class FallAnimator extends Animator {
	
	public static final int ROTATIONS_PER_FALL = 2;
	
	/**Base constructor for any animator.
	 * Defines unique behavior for cube falling
	 */
	public FallAnimator(RotatingCubeSprite cube) {
		super(cube);
		animationLength = 3200; 
		
		interpolator = new FreeFallInterpolator(EasingType.IN, 8, 1.5f);
		// Two full turns give 720 degrees, which the directional methods apply linearly with
		// progress.
		totalRotation = ROTATIONS_PER_FALL*360;
		totalMovement = 8;
		
		startSound = R.raw.cube_falls;
		
	}

	@Override
	protected void calculateMoveEast() {
        zrot =- totalRotation*progress;
        ymove = -totalMovement*interpolator.getInterpolation(progress);
       
        // The offset is 0 at 0 degrees and about 0.207 at 45 degrees. Past 45 degrees, xmove keeps
        // its last value.
        if(-zrot < 45){
        	// With 720 degrees over the whole fall, the 45 degree limit is reached at progress 45
        	// / 720 = 0.0625, about 200 ms into the animation.
        	xmove = (float) (RollItConstants.SQRT_OF_2_DIV_2 
        			* Math.sin((45+ -zrot)*Math.PI/180) - 0.5); 
        }
	}
	
	@Override
	protected void calculateVertivcalAnimation() {
        
        // A quarter of the total turn on each axis gives 180 degrees about both x and z by the end
        // of a vertical fall.
        xrot = (totalRotation/4)*progress;
        zrot = (totalRotation/4)*progress;
        ymove = -totalMovement*interpolator.getInterpolation(progress);
	}
	
	@Override
	protected void calculateMoveWest() {
        zrot =totalRotation*progress;
	    ymove = -totalMovement*interpolator.getInterpolation(progress);
	    
	    if(zrot < 45){
	    	// Mirror of the east case. The offset runs from 0 toward -0.207 as the tilt approaches
	    	// 45 degrees.
	    	xmove = (float) (-RollItConstants.SQRT_OF_2_DIV_2 
	    			* Math.sin((45+ zrot)*Math.PI/180) + 0.5);
	    }
	}

	@Override
	protected void calculateMoveNorth() {
	        xrot =- totalRotation*progress;
	        ymove = -totalMovement*interpolator.getInterpolation(progress);
	        if(-xrot < 45){
	        	// Same edge-tipping offset as east and west, applied along z, with its sign
	        	// matching the negative z travel of a north move.
	        	zmove = (float) (-RollItConstants.SQRT_OF_2_DIV_2 * Math
	        			.sin((45+ -xrot)*Math.PI/180) + 0.5);
	        }
	}

	@Override
	protected void calculateMoveSouth() {
	        xrot = totalRotation*progress;
	        ymove = -totalMovement*interpolator.getInterpolation(progress);
	        
	        if(xrot < 45){
	        	zmove = (float) (RollItConstants.SQRT_OF_2_DIV_2 * Math
	        			.sin((45+ xrot)*Math.PI/180) - 0.5);
	        }
	}
	
	protected void postAnimationAxesUpdate() {
		// No rotations 
	}

	protected void notifyAnimationFinished() {
		super.notifyAnimationFinished();
		// Any completed fall restarts the level after the base cleanup.
		GameField.getInstance().performAction(RollItConstants.ACTION_RESTART, null);
	}

	public static float getYmovement() {
		return 0;
	}
}
