/*
 * Models a bridge tile that is either raised or lowered, tracked by the inAir flag, which is
 * derived from initialState. The constructor and reinitialize store initialState first, then
 * derive inAir and the y coordinate from it. switchState flips inAir and starts the sprite's
 * movement. onLevelRestart restores inAir from initialState and asks the sprite to animate only
 * when that actually changed the flag.
 */
package com.nordano.rollit.gamecomponents.cells;

import com.nordano.rollit.R;
import com.nordano.rollit.gamecomponents.cells.sprites.BridgeCellSprite;
import com.nordano.rollit.settings.RollItConstants;

public class BridgeCell extends Cell {

	private boolean inAir = false;
	private int initialState = RollItConstants.BRIDGE_CELL_DOWN;

	public BridgeCell(int x, int y, int z, int initialState) {

		coordinate.set(x, y, z);

		// Any value other than BRIDGE_CELL_UP is stored as BRIDGE_CELL_DOWN, so the state checks
		// below only ever see these two values.
		this.initialState = (initialState == RollItConstants.BRIDGE_CELL_UP) ? RollItConstants.BRIDGE_CELL_UP : RollItConstants.BRIDGE_CELL_DOWN;

		resetToInitialState();
		// This overwrites the y passed in: 2.0 when starting with BRIDGE_CELL_UP, otherwise 0.
		resetCoordinate();

		setAppropriateTexturesNames(0);

		cellTextureRef = R.drawable.rc_gameplay_texture_grass;

		
		cellSprite = new BridgeCellSprite(cellTextureRef, this);
		cellSprite.reinitialize();

		addChild(cellSprite);
	}

	@Override
	public void reinitialize(int x, int y, int z, int initialState, int notUsed) {
		super.reinitialize(x, y, z, initialState, notUsed);

		// Unlike the constructor, stores the value as given; resetToInitialState and
		// resetCoordinate still treat anything other than BRIDGE_CELL_UP as down.
		this.initialState = initialState;

		resetToInitialState();
		resetCoordinate();

		cellSprite.reinitialize();
	}

	@Override
	protected void setAppropriateTexturesNames(int notUsed) {
		allPossibleTexturesNames.put(RollItConstants.FACE_TOP, "bridge_cell_top.png");
		allPossibleTexturesNames.put(RollItConstants.FACE_SIDE, "bridge_cell_side.png");
		allPossibleTexturesNames.put(RollItConstants.FACE_BOTTOM, "bridge_cell_top.png");
	}

	public void onLevelRestart() {

		// Kept so the restored state can be compared with the state the bridge had before the
		// restart.
		boolean oldInAir = inAir;

		resetToInitialState();

		// Example: initialState is down, and one switchState left the bridge up; the restore sets
		// inAir to false, the values differ, and the sprite gets mustPerformAnimation.
		if (oldInAir != inAir) {
			((BridgeCellSprite)cellSprite).mustPerformAnimation = true;
		}

		((BridgeCellSprite)cellSprite).onLevelRestart();
	}

	public void switchState() {
		// Change state
		inAir = !inAir;
		// Do animation
		((BridgeCellSprite)cellSprite).startMovement();
	}

	private void resetToInitialState() {
		inAir = initialState == RollItConstants.BRIDGE_CELL_UP;
	}

	private void resetCoordinate() {
		coordinate.y = (initialState == RollItConstants.BRIDGE_CELL_UP) ? BridgeCellSprite.FLIGHT_HEIGHT : 0;
	}

	public boolean isInAir() {
		return inAir;
	}

}
