/*
 * Raises the finish cell by RAISE_HEIGHT in the first fifth of a 2000 ms animation through a
 * static offset, then stores that height in the cell's y coordinate on stop.
 */
package com.nordano.rollit.gamecomponents.cells.sprites;

import android.opengl.Matrix;

import com.nordano.rollit.gamecomponents.cells.Cell;

public class FinishCellSprite extends AnimatedCellSprite {

	private final float RAISE_HEIGHT = 2.0f;
	public static final float WIN_EVENT_ANIMATION_LENGTH_COEFF = 5.0f;
	
	private static float finishYmove = 0.0f;

	public FinishCellSprite(int resId, Cell cell) {
		super(resId, cell);
		animationLength = 2000L;
		totalMovement = RAISE_HEIGHT;
	}

	protected void calculateAnimation() {

		// Rises linearly, 1.0 at progress 0.1; from 0.2 on the last value is kept.
		if (progress < 0.2f) {
			finishYmove = totalMovement * (5.0f * progress);
		}
	}

	protected void applyAnimation() {
		Matrix.translateM(currentMatrix, 0, 0.0f, finishYmove, 0.0f);
	}

	public void stopAnimation() {
		setAnimationRunning(false);
		cell.coordinate.y = RAISE_HEIGHT;
	}
	
	@Override
	public void onLevelRestart() {
	}

	public static float getYmove() {
		return finishYmove;
	}
}
