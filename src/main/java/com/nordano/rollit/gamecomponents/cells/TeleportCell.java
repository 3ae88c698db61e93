package com.nordano.rollit.gamecomponents.cells;

import android.os.Bundle;

import com.nordano.rollit.R;
import com.nordano.rollit.gamecomponents.GameField;
import com.nordano.rollit.gamecomponents.RotatingCube;
import com.nordano.rollit.gamecomponents.cells.sprites.TeleportCellSprite;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.utility.GameStatic;
import com.nordano.utility.Point3D;

/**
 * Moves the cube standing on it to the cell at its target x and z.
 */
public class TeleportCell extends Cell {

	/**
	 * Static, like ButtonCell's: once a teleport fires, the cell the cube lands on does not send
	 * it back until enable() or a level restart.
	 */
	private static boolean disabled = false;

	/**
	 * Only x and z of the target are given; the cell there supplies the height.
	 */
	private final Point3D targetCellCoords = new Point3D();

	private final Bundle teleportCellBundle = GameStatic.makeBundle();

	public TeleportCell(int x, int y, int z, int targetX, int targetZ) {
		coordinate.set(x, y, z);
		targetCellCoords.set(targetX, 0, targetZ);

		setAppropriateTexturesNames(0);

		cellTextureRef = R.drawable.rc_gameplay_texture_grass;

		cellSprite = new TeleportCellSprite(cellTextureRef, this);
		addChild(cellSprite);
	}

	@Override
	protected void setAppropriateTexturesNames(int notUsed) {
		allPossibleTexturesNames.put(RollItConstants.FACE_TOP, "teleport_cell_top.png");
		allPossibleTexturesNames.put(RollItConstants.FACE_SIDE, "normal_cell_side.png");
		allPossibleTexturesNames.put(RollItConstants.FACE_BOTTOM, "normal_cell_bottom.png");
	}

	@Override
	public void activate() {
		if (!disabled) {
			// Teleport movement
			teleportCellBundle.putInt("state", RollItConstants.MOVEMENT_TELEPORT);
			teleportCellBundle.putInt("direction", RollItConstants.DIRECTION_NONE);
			teleportCellBundle.putSerializable("current_coordinates", RotatingCube.currentCoordinates);
			teleportCellBundle.putSerializable("target_coordinates",
				GameField.getInstance().getCell(targetCellCoords).coordinate);

			disabled = true;

			performAction(RollItConstants.ACTION_TELEPORT, teleportCellBundle);
		}
	}

	@Override
	public void onLevelRestart() {
		disabled = false;
	}

	public static void enable() {
		disabled = false;
	}
}
