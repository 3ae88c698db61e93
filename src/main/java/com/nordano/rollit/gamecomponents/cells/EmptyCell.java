package com.nordano.rollit.gamecomponents.cells;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stands for a place of the field without a cell: a step there is refused, a shift or a throw
 * there ends in a fall. It has no sprite and draws nothing.
 */
public class EmptyCell extends Cell {

	public EmptyCell(float x, float y, float z) {
		coordinate.set(x, y, z);
	}

	@Override
	protected void setAppropriateTexturesNames(int notUsed) {
		// No textures
	}

	@Override
	public void onLevelRestart() {
		// Nothing to restart
	}

	@Override
	public void draw(GL10 gl) {
		// Nothing to draw
	}
}
