/*
 * Drops a cell when it is activated while a condition on RotatingCube's special side holds.
 * activate checks a per-instance guard and mustFall, then fills the reused bundle with the fall
 * state and the cube's current direction. After that it starts the sprite's fall movement and
 * performs ACTION_FALL. onLevelRestart clears the guard and resets the sprite, so each cell falls
 * at most once per restart.
 */
package com.nordano.rollit.gamecomponents.cells;

import android.os.Bundle;

import com.nordano.rollit.R;
import com.nordano.rollit.gamecomponents.RotatingCube;
import com.nordano.rollit.gamecomponents.cells.sprites.FallOnStepCellSprite;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.utility.GameStatic;

public class FallOnStepCell extends Cell {
	
	/**
	 * Per instance, unlike the static flags of the button and catapult cells, so several
	 * fall-on-step cells can each fall once.
	 */
	private boolean alreadyRunning = false;
	
	/**
	 * FALL_ON_SPECIAL_SIDE_DOWN makes the cell fall when the special side is down,
	 * FALL_ON_NOT_SPECIAL_SIDE_DOWN when it is not; any other value never falls and sets no top
	 * texture.
	 */
	private int fallCondition;
	
	private final Bundle fallOnStepCellBundle = GameStatic.makeBundle();
	

	public FallOnStepCell(int x, int y, int z, int fallCondition) {
		coordinate.set(x, y, z);
		
		this.fallCondition = fallCondition;
		
		setAppropriateTexturesNames(fallCondition);
		
		cellTextureRef = R.drawable.rc_gameplay_texture_grass;
		
		cellSprite = new FallOnStepCellSprite(cellTextureRef, this);
		addChild(cellSprite);
	}

	public void reinitialize(int x, int y, int z, int fallCondition, int notUsed) {

		// Only a changed condition resets the top texture entry and reinitializes the sprite.
		// Cell.reinitialize then refreshes textures again, passing 0.
		if (fallCondition != this.fallCondition) {
			this.fallCondition = fallCondition;
			
			setAppropriateTexturesNames(this.fallCondition);
			
			refreshTextures();
			
			cellSprite.reinitialize();
		}
		
		super.reinitialize(x, y, z, fallCondition, notUsed);
	}
	
	protected void setAppropriateTexturesNames(int fallCondition) {
		
		// A value matching neither constant leaves the top entry as it was, whether set earlier or
		// absent.
		if (fallCondition == RollItConstants.FALL_ON_SPECIAL_SIDE_DOWN) {
			allPossibleTexturesNames.put(RollItConstants.FACE_TOP, "fall_on_special_cell_top.png");
		} else if (fallCondition == RollItConstants.FALL_ON_NOT_SPECIAL_SIDE_DOWN) {
			allPossibleTexturesNames.put(RollItConstants.FACE_TOP, "fall_on_not_special_cell_top.png");
		}
	
		allPossibleTexturesNames.put(RollItConstants.FACE_SIDE, "normal_cell_side.png");
		allPossibleTexturesNames.put(RollItConstants.FACE_BOTTOM, "normal_cell_bottom.png");
	}
	
	@Override
	public void activate() {
		if (!alreadyRunning && mustFall()) {
			
			// Prepare bundle
			fallOnStepCellBundle.putInt("state", RollItConstants.MOVEMENT_FALL);
			// The direction is read from the static RotatingCube at the moment of activation.
			fallOnStepCellBundle.putInt("direction", RotatingCube.getDirection());
			
			// Set before the movement and the action start, so any activate reached during them is
			// ignored.
			alreadyRunning = true;
			
			// Make proper changes
			makeCellFall();
			
			// Perform action
			performAction(RollItConstants.ACTION_FALL, fallOnStepCellBundle);
		}
	}

	private boolean mustFall() {
		// Example: with FALL_ON_SPECIAL_SIDE_DOWN and specialSideDown() true, the cell falls; with
		// the same condition and the side up, it stays.
		return ((fallCondition == RollItConstants.FALL_ON_SPECIAL_SIDE_DOWN && RotatingCube.specialSideDown()) ||
				(fallCondition == RollItConstants.FALL_ON_NOT_SPECIAL_SIDE_DOWN && !RotatingCube.specialSideDown()));
	}
	
	private void makeCellFall() {
		// Start movement
		((FallOnStepCellSprite)cellSprite).startMovement();
	}
	
	@Override
	public void onLevelRestart() {
		// Allows the cell to fall again after a restart; the sprite resets its own movement state.
		alreadyRunning = false;
		
		((FallOnStepCellSprite)cellSprite).onLevelRestart();
	}
}
