package com.nordano.rollit.animators;

import com.nordano.rollit.gamecomponents.RotatingCubeSprite;
import com.nordano.rollit.gamecomponents.cells.sprites.ButtonCellSprite;

/**
 * Animator that is used for push button accion
 *
 */
public class ButtonPushAnimator extends Animator {

	/**
	 * Constructor for ButtonPushAnimator 
	 * @param cube
	 */
	public ButtonPushAnimator(RotatingCubeSprite cube) {
		super(cube);
		animationLength = 800;
	}
	
	@Override
	protected void calculateVertivcalAnimation(){
		// The height comes from the button sprite on every frame rather than from progress, so the
		// cube follows the button.
		ymove = ButtonCellSprite.getYmove();
	}

	/**
	 * A push does not turn the cube, so the axes stay unchanged.
	 */
	@Override
	protected void postAnimationAxesUpdate() {
		//No rotations is made
	}
	
	@Override
	protected void notifyAnimationFinished() {
		super.notifyAnimationFinished();
	}
}
