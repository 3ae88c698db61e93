/*
 * Fires a push-button action when activated, naming the target cell by x and z. The action's
 * parameters go into a bundle that is reused, and then the button sprite's movement starts. Firing
 * sets a static flag shared by every ButtonCell, so no button fires again until onLevelRestart or
 * enable clears it.
 */
package com.nordano.rollit.gamecomponents.cells;

import android.os.Bundle;

import com.nordano.rollit.R;
import com.nordano.rollit.gamecomponents.cells.sprites.ButtonCellSprite;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.utility.GameStatic;
import com.nordano.utility.Point3D;

public class ButtonCell extends Cell {

	/**
	 * Static, so one firing blocks all button cells, not just this one.
	 */
	private static boolean disabled = false;
	
	Cell targetCell = null;
	private Point3D targetCellCoords = new Point3D();

	/**
	 * One bundle per cell, reused on every activation; each key is overwritten before the action
	 * is performed.
	 */
	private final Bundle buttonCellBundle = GameStatic.makeBundle();
	

	public ButtonCell(int x, int y, int z, int targetCellX, int targetCellZ) {
		coordinate.set(x, y, z);
		// The target's y is always stored as 0; only x and z come from the level data.
		targetCellCoords.set(targetCellX, 0, targetCellZ);

		setAppropriateTexturesNames(0);

		cellTextureRef = R.drawable.rc_gameplay_texture_grass;

		cellSprite = new ButtonCellSprite(cellTextureRef, this);
		addChild(cellSprite);
	}

	protected void setAppropriateTexturesNames(int notUsed) {
		allPossibleTexturesNames.put(RollItConstants.FACE_TOP, "button_cell_top.png");
		allPossibleTexturesNames.put(RollItConstants.FACE_SIDE, "normal_cell_side.png");
		allPossibleTexturesNames.put(RollItConstants.FACE_BOTTOM, "normal_cell_bottom.png");
	}

	@Override
	public void reinitialize(int x, int y, int z, int targetX, int targetZ) {
		super.reinitialize(x, y, z, targetX, targetZ);
		
		targetCellCoords.set(targetX, 0, targetZ);
	}

	@Override
	public void activate() {
		if (!disabled) {
			// Bundle
			buttonCellBundle.putInt("state", RollItConstants.MOVEMENT_PUSH_BUTTON);
			buttonCellBundle.putSerializable("target_coordinates", targetCellCoords);
			buttonCellBundle.putInt("direction", RollItConstants.DIRECTION_NONE);

			// Action
			this.performAction(RollItConstants.ACTION_PUSH_BUTTON, buttonCellBundle);

			// Set after performAction, so the action itself runs before every later activation is
			// blocked.
			disabled = true;

			((ButtonCellSprite)cellSprite).startMovement();
		}
	}

	public void onLevelRestart() {
		disabled = false;
	}

	public static void enable() {
		disabled = false;
	}
}
