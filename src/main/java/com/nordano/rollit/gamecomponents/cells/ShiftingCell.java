/*
 * A field cell that, when activated while no shift is pending, fills its bundle with a one-cell
 * shift movement in the cell's direction, starting from the cube's current coordinates, and sends
 * it up with ACTION_SHIFT. The static flag then blocks every shifting cell until deactivate() or
 * onLevelRestart() clears it.
 */
package com.nordano.rollit.gamecomponents.cells;

import android.os.Bundle;

import com.nordano.rollit.R;
import com.nordano.rollit.gamecomponents.RotatingCube;
import com.nordano.rollit.gamecomponents.cells.sprites.ShiftingCellSprite;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.utility.GameStatic;

/**
 * Moves the cube standing on it one cell in its direction, without turning it.
 */
public class ShiftingCell extends Cell {

	/**
	 * Static, like CatapultCell's: one shift blocks every shifting cell until deactivate() or a
	 * level restart.
	 */
	private static boolean activated = false;

	/**
	 * Reused across activations; each activation overwrites its keys.
	 */
	private final Bundle shiftingCellBundle = GameStatic.makeBundle();

	public ShiftingCell(int x, int y, int z, int direction) {
		coordinate.set(x, y, z);
		// Must be set before setAppropriateTexturesNames, which switches on it to pick the top
		// frame.
		this.direction = direction;

		setAppropriateTexturesNames(direction);

		cellTextureRef = R.drawable.rc_gameplay_texture_grass;

		cellSprite = new ShiftingCellSprite(cellTextureRef, this);
		addChild(cellSprite);
	}

	/**
	 * Uses the cell's own direction, since Cell.refreshTextures passes 0.
	 */
	@Override
	protected void setAppropriateTexturesNames(int notUsed) {
		// A direction other than the four leaves the top face name unchanged by this call.
		switch (direction) {
		case RollItConstants.DIRECTION_NORTH:
			allPossibleTexturesNames.put(RollItConstants.FACE_TOP, "shift_cell_north_top.png");
			break;
		case RollItConstants.DIRECTION_SOUTH:
			allPossibleTexturesNames.put(RollItConstants.FACE_TOP, "shift_cell_south_top.png");
			break;
		case RollItConstants.DIRECTION_EAST:
			allPossibleTexturesNames.put(RollItConstants.FACE_TOP, "shift_cell_east_top.png");
			break;
		case RollItConstants.DIRECTION_WEST:
			allPossibleTexturesNames.put(RollItConstants.FACE_TOP, "shift_cell_west_top.png");
			break;
		}
		allPossibleTexturesNames.put(RollItConstants.FACE_SIDE, "normal_cell_side.png");
		allPossibleTexturesNames.put(RollItConstants.FACE_BOTTOM, "normal_cell_bottom.png");
	}

	@Override
	public void activate() {
		if (!activated) {
			// Shift movement
			shiftingCellBundle.putInt("state", RollItConstants.MOVEMENT_SHIFT);
			shiftingCellBundle.putInt("direction", direction);
			shiftingCellBundle.putInt("strength", 1);
			// Puts the shared coordinates object itself, not a snapshot of it.
			shiftingCellBundle.putSerializable("current_coordinates", RotatingCube.currentCoordinates);

			// Set before the action is sent, so an activate() reached while it is handled does
			// nothing.
			activated = true;

			performAction(RollItConstants.ACTION_SHIFT, shiftingCellBundle);
		}
	}

	@Override
	public void onLevelRestart() {
		// The flag is static, so any shifting cell's restart clears it for all of them.
		activated = false;
	}

	public static void deactivate() {
		activated = false;
	}
}
