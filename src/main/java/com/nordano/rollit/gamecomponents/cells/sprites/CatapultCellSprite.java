package com.nordano.rollit.gamecomponents.cells.sprites;

import com.nordano.rollit.gamecomponents.cells.Cell;

/**
 * The plain cell under a catapult; draws exactly as CellSprite does.
 */
public class CatapultCellSprite extends CellSprite {

	public CatapultCellSprite(int resId, Cell cell) {
		super(resId, cell);
	}
}
