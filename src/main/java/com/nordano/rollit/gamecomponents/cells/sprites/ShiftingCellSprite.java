/*
 * Cell sprite adding no behaviour to CellSprite beyond its two-argument constructor.
 */
package com.nordano.rollit.gamecomponents.cells.sprites;

import com.nordano.rollit.gamecomponents.cells.Cell;

public class ShiftingCellSprite extends CellSprite {

	public ShiftingCellSprite(int resId, Cell cell) {
		super(resId, cell);
	}
}
