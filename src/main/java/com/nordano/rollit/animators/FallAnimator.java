package com.nordano.rollit.animators;

import com.nordano.lib.transitions.EasingType;
import com.nordano.lib.transitions.FreeFallInterpolator;
import com.nordano.rollit.R;
import com.nordano.rollit.gamecomponents.GameField;
import com.nordano.rollit.gamecomponents.RotatingCubeSprite;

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
		// The fall lasts 3200 ms, with two full turns and eight units of drop.
		animationLength = 3200; 
		
		interpolator = new FreeFallInterpolator(EasingType.IN, 8, 1.5f);
		totalRotation = ROTATIONS_PER_FALL*360;
		totalMovement = 8;
		
		startSound = R.raw.cube_falls;
		
	}

	@Override
	protected void calculateMoveEast() {
        zrot =- totalRotation*progress;
        ymove = -totalMovement*interpolator.getInterpolation(progress);
       
        // 0.707106781 is √2/2. The offset is 0 at 0 degrees and about 0.207 at 45 degrees. Past 45
        // degrees, xmove keeps its last value.
        if(-zrot < 45){
        	xmove = (float) (0.707106781 
        			* Math.sin((45+ -zrot)*Math.PI/180) - 0.5); 
        }
	}
	
	@Override
	protected void calculateVertivcalAnimation() {
        
        // A vertical fall turns a quarter of totalRotation (180 degrees) about both x and z.
        xrot = (totalRotation/4)*progress;
        zrot = (totalRotation/4)*progress;
        ymove = -totalMovement*interpolator.getInterpolation(progress);
	}
	
	@Override
	protected void calculateMoveWest() {
        zrot =totalRotation*progress;
	    ymove = -totalMovement*interpolator.getInterpolation(progress);
	    
	    if(zrot < 45){
	    	xmove = (float) (-0.707106781 
	    			* Math.sin((45+ zrot)*Math.PI/180) + 0.5);
	    }
	}

	@Override
	protected void calculateMoveNorth() {
	        xrot =- totalRotation*progress;
	        ymove = -totalMovement*interpolator.getInterpolation(progress);
	        if(-xrot < 45){
	        	zmove = (float) (-0.707106781 * Math
	        			.sin((45+ -xrot)*Math.PI/180) + 0.5);
	        }
	}

	@Override
	protected void calculateMoveSouth() {
	        xrot = totalRotation*progress;
	        ymove = -totalMovement*interpolator.getInterpolation(progress);
	        
	        if(xrot < 45){
	        	zmove = (float) (0.707106781 * Math
	        			.sin((45+ xrot)*Math.PI/180) - 0.5);
	        }
	}
	
	protected void postAnimationAxesUpdate() {
		// No rotations 
	}

	protected void notifyAnimationFinished() {
		super.notifyAnimationFinished();
		GameField.getInstance().performAction(76205, null);
	}

	/**
	 * This always returns 0.
	 */
	public static float getYmovement() {
		return 0;
	}
}
