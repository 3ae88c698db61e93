package com.nordano.rollit.gamecomponents.cells;

import com.nordano.rollit.R;
import com.nordano.rollit.gamecomponents.cells.sprites.BridgeCellSprite;
import com.nordano.rollit.settings.RollItConstants;

public class BridgeCell extends Cell {

	private boolean inAir = false;
	private int initialState = 22301;

	public BridgeCell(int x, int y, int z, int initialState) {

		coordinate.set(x, y, z);

		// Any value other than 22300 is stored as 22301, so the state checks below only ever see
		// these two values.
		this.initialState = (initialState == 22300) ? 22300 : 22301;

		resetToInitialState();
		// This overwrites the y passed in: 2.0 when starting with 22300, otherwise 0.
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

		// The state before the reset is kept so the sprite is flagged to animate only when the
		// restart actually changes it.
		boolean oldInAir = inAir;

		resetToInitialState();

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
		// inAir is true only for 22300.
		inAir = (initialState == 22300) ? true : false;
	}

	private void resetCoordinate() {
		coordinate.y = (initialState == 22300) ? 2.0F : 0;
	}

	public boolean isInAir() {
		return inAir;
	}

}
