package com.nordano.rollit.gamecomponents.cells;

import com.nordano.rollit.R;
import com.nordano.rollit.gamecomponents.cells.sprites.CellSprite;
import com.nordano.rollit.settings.RollItConstants;

/**
 * A plain cell: the cube may stand on it, nothing happens.
 */
public class NormalCell extends Cell {

	private static NormalCell instance;

	/**
	 * The factory instance only; it has no sprite and is never placed on the field.
	 */
	private NormalCell() {
	}

	public NormalCell(int x, int y, int z) {
		coordinate.set(x, y, z);

		setAppropriateTexturesNames(0);

		cellTextureRef = R.drawable.rc_gameplay_texture_grass;

		cellSprite = new CellSprite(cellTextureRef, this);
		addChild(cellSprite);
	}

	public static NormalCell getInstance() {
		if (instance == null) {
			instance = new NormalCell();
		}
		return instance;
	}

	/**
	 * A new cell each call.
	 */
	public Cell makeCell(int x, int y, int z) {
		return new NormalCell(x, y, z);
	}

	@Override
	protected void setAppropriateTexturesNames(int notUsed) {
		allPossibleTexturesNames.put(RollItConstants.FACE_TOP, "normal_cell_top.png");
		allPossibleTexturesNames.put(RollItConstants.FACE_SIDE, "normal_cell_side.png");
		allPossibleTexturesNames.put(RollItConstants.FACE_BOTTOM, "normal_cell_bottom.png");
	}

	@Override
	public void onLevelRestart() {
		// Nothing changes on a normal cell
	}
}
