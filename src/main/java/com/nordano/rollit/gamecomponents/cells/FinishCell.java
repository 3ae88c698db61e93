package com.nordano.rollit.gamecomponents.cells;

import android.os.Bundle;

import com.nordano.rollit.R;
import com.nordano.rollit.gamecomponents.RotatingCube;
import com.nordano.rollit.gamecomponents.cells.sprites.FinishCellSprite;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.utility.GameStatic;

/**
 * The goal. The cube arriving with its special side down wins the level; with another side down
 * the wrong side toast is shown.
 */
public class FinishCell extends Cell {

	/**
	 * Static, like ButtonCell's: set when the cell fires, cleared by enable() or a level restart.
	 */
	private static boolean disabled = false;

	/**
	 * The sprite raises the cell when the level is won; a restart puts this height back.
	 */
	private final float initialHeight;

	private final Bundle finishCellBundle = GameStatic.makeBundle();

	public FinishCell(int x, int y, int z) {
		coordinate.set(x, y, z);
		initialHeight = y;

		setAppropriateTexturesNames(0);

		cellTextureRef = R.drawable.rc_gameplay_texture_grass;

		cellSprite = new FinishCellSprite(cellTextureRef, this);
		addChild(cellSprite);
	}

	@Override
	protected void setAppropriateTexturesNames(int notUsed) {
		allPossibleTexturesNames.put(RollItConstants.FACE_TOP, "finish_cell_top.png");
		allPossibleTexturesNames.put(RollItConstants.FACE_SIDE, "normal_cell_side.png");
		allPossibleTexturesNames.put(RollItConstants.FACE_BOTTOM, "normal_cell_bottom.png");
	}

	@Override
	public void activate() {
		if (!disabled) {
			if (RotatingCube.specialSideDown()) {
				// Level complete movement
				finishCellBundle.putInt("state", RollItConstants.MOVEMENT_LEVEL_COMPLETE);
				finishCellBundle.putInt("direction", RollItConstants.DIRECTION_NONE);

				performAction(RollItConstants.ACTION_WIN_LEVEL, finishCellBundle);

				((FinishCellSprite) cellSprite).startMovement();
			}
			else {
				performAction(RollItConstants.ACTION_SHOW_WRONG_SIDE_TOAST, null);
			}
			disabled = true;
		}
	}

	@Override
	public void onLevelRestart() {
		coordinate.y = initialHeight;
		disabled = false;
	}

	public static void enable() {
		disabled = false;
	}
}
