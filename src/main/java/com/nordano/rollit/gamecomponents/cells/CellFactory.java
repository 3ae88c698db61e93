/*
 * Builds a cell from a level-data type code and two parameters, p1 and p2. What p1 and p2 mean
 * depends on the subclass constructor chosen. Normal cells come from the NormalCell singleton's
 * makeCell instead of a constructor. The shorter overloads default the missing parameters to 0.
 */
package com.nordano.rollit.gamecomponents.cells;

import android.util.Log;

public class CellFactory {

	public static Cell makeCell(int x, int y, int z, int p1, int p2, int type) {

		Cell cell = null;

		switch (type) {
		case Cell.TYPE_BRIDGE:
			// Only p1 is used here; p2 is ignored for this type, as for the fall-on-step and shift
			// types.
			cell = new BridgeCell(x, y, z, p1);
			break;
		case Cell.TYPE_BUTTON:
			cell = new ButtonCell(x, y, z, p1, p2);
			break;
		case Cell.TYPE_CATAPULT:
			cell = new CatapultCell(x, y, z, p1, p2);
			break;
		case Cell.TYPE_FALL_ON_STEP:
			// p1 = fall condition (special side down or not)
			cell = new FallOnStepCell(x, y, z, p1);
			break;
		case Cell.TYPE_FINISH:
			cell = new FinishCell(x, y, z);
			break;
		case Cell.TYPE_NORMAL:
			cell = NormalCell.getInstance().makeCell(x, y, z);
			break;
		case Cell.TYPE_SHIFT:
			cell = new ShiftingCell(x, y, z, p1);
			break;
		case Cell.TYPE_TELEPORT:
			cell = new TeleportCell(x, y, z, p1, p2);
			break;
		default:
			// An unknown type is logged, and null is returned, so callers must check the result.
			Log.e("Cell factory", "Wrong cell type: " + type);
		}

		return cell;
	}

	/**
	 * Same as the full form with p2 = 0.
	 */
	public static Cell makeCell(int x, int y, int z, int p1, int type) {
		return makeCell(x, y, z, p1, 0, type);
	}

	/**
	 * Same as the full form with p1 = 0 and p2 = 0.
	 */
	public static Cell makeCell(int x, int y, int z, int type) {
		return makeCell(x, y, z, 0, type);
	}

}
