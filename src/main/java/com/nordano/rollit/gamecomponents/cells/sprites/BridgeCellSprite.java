/*
 * Moves a bridge cell up or down by FLIGHT_HEIGHT over 800 ms, the direction depending on whether
 * its BridgeCell reports being in the air. On stop it writes the matching resting height into the
 * cell's y coordinate rather than zeroing the offset.
 */
package com.nordano.rollit.gamecomponents.cells.sprites;

import com.nordano.lib.transitions.BackInterpolator;
import com.nordano.lib.transitions.EasingType;
import com.nordano.rollit.gamecomponents.cells.BridgeCell;
import com.nordano.rollit.gamecomponents.cells.Cell;

public class BridgeCellSprite extends AnimatedCellSprite {

	public static final float FLIGHT_HEIGHT = 2.0f;
	private static final float BRIDGE_CELL_ANIMATION_LENGTH_COEFF = 2.0f;
	public boolean mustPerformAnimation = false;

	public BridgeCellSprite(int resId, Cell cell) {
		super(resId, cell);
		interpolator = new BackInterpolator(EasingType.INOUT, 3.0f);
		animationLength = 800L;
		totalMovement = FLIGHT_HEIGHT;
	}

	public void startMovement() {
		super.startMovement();
	}

	public void reinitialize() {
		mustPerformAnimation = false;
	}

	public void onLevelRestart() {
		// A flagged restart replays the movement once and clears the flag, so a second restart
		// does nothing until the flag is set again.
		if (mustPerformAnimation) {
			startMovement();
		}
		mustPerformAnimation = false;
	}


	protected void calculateAnimation() {
		if (((BridgeCell) cell).isInAir()) {
			ymove = totalMovement * interpolator.getInterpolation(progress);
		} else {
			ymove = -totalMovement * interpolator.getInterpolation(progress);
		}
	}

	public void stopAnimation() {
		setAnimationRunning(false);
		if (((BridgeCell) cell).isInAir()) {
			cell.coordinate.y = FLIGHT_HEIGHT;
		} else {
			cell.coordinate.y = 0.0f;
		}
	}

	@Override
	public void playAppropriateSound() {
	}
}
