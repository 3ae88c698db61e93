/*
 * Serves as the abstract base for board cells: a ZNode holding the cell's position, direction,
 * state and two texture-name maps. Each subclass fills allPossibleTexturesNames in
 * setAppropriateTexturesNames, handles onLevelRestart, and assigns cellSprite in its constructor.
 * cellSprite must be set before draw, refreshTextures or getCellTextureCoordsBuffer runs, since
 * they use it directly. refreshTextures puts SceneGameplay.themePrefix in front of each name and
 * passes the map to the sprite.
 */
package com.nordano.rollit.gamecomponents.cells;

import com.nordano.lib.game.ZNode;
import com.nordano.rollit.SceneGameplay;
import com.nordano.rollit.gamecomponents.cells.sprites.CellSprite;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.utility.Point3D;

import java.nio.Buffer;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public abstract class Cell extends ZNode {

	// Types of cells
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_FINISH = 2;
	public static final int TYPE_TELEPORT = 3;
	public static final int TYPE_CATAPULT = 4;
	public static final int TYPE_BUTTON = 5;
	public static final int TYPE_SHIFT = 6;
	public static final int TYPE_FALL_ON_STEP = 7;
	public static final int TYPE_BRIDGE = 8;

	public int state = RollItConstants.STATE_READY_TO_ACT;

	public Point3D coordinate = new Point3D();

	public int direction = RollItConstants.DIRECTION_NONE;

	HashMap<Integer, String> allPossibleTexturesNames = new HashMap<Integer, String>();
	HashMap<Integer, String> currentTexturesNames = new HashMap<Integer, String>();
	
	protected int cellTextureRef;
	
	protected CellSprite cellSprite;
	
	public Cell() {
		super(-1, 0);

		userInteractionEnabled = false;
	}

	@Override
	protected void createTextureBuffer() {
		// Not used here
	}

	/**
	 * Reuses an existing cell at a new position. It rebuilds the textures, then calls
	 * ZNode.initialize directly, so a subclass override of initialize is not invoked here.
	 */
	public void reinitialize(int x, int y, int z, int direction,	
		int notUsed) {

		coordinate.set(x, y, z);
		
		refreshTextures();
		
		super.initialize();
	}

	@Override
	public void loadContent() {
		super.loadContent();
	}

	@Override
	public void unloadContent() {
		super.unloadContent();
	}

	public void update() {
		// Do nothing
	}

	@Override
	public void draw(GL10 gl) {
		cellSprite.draw(gl);
	}

	/**
	 * @return y coordinate of cell's geometrical center
	 * */
	public int getCellHeight() {
		// Truncates toward zero; for example, a bridge raised to y 2.0 reports 2.
		return (int) coordinate.y;
	}

	public Point3D getCoordinate() {
		return coordinate;
	}

	public void activate() {
		// By default do nothing
	}

	public void switchState() {
		// Do nothing by now
	}

	public void refreshTextures() {
		// Always passes 0. A subclass whose names depend on the argument must override this, as
		// CatapultCell does, or already hold the right entries.
		setAppropriateTexturesNames(0);

		currentTexturesNames.put(RollItConstants.FACE_TOP,
			SceneGameplay.themePrefix + allPossibleTexturesNames.get(RollItConstants.FACE_TOP));
		currentTexturesNames.put(RollItConstants.FACE_SIDE,
			SceneGameplay.themePrefix + allPossibleTexturesNames.get(RollItConstants.FACE_SIDE));
		currentTexturesNames.put(RollItConstants.FACE_BOTTOM,
			SceneGameplay.themePrefix + allPossibleTexturesNames.get(RollItConstants.FACE_BOTTOM));

		cellSprite.refreshTextures(currentTexturesNames);
	}
	
	public Buffer getCellTextureCoordsBuffer() {
		return cellSprite.getTextureCoordsBuffer();
	}
	
	/**
	 * Make appropriate texture names. Must take into account external cell's
	 * properties.
	 */
	protected abstract void setAppropriateTexturesNames(int direction);

	/**
	 * Called on level restart
	 * */
	abstract public void onLevelRestart();

	/**
	 * Clean up all internal cell variables 
	 */
	public void cleanUp() {
		// Resets only the fields declared here; the sprite and the texture maps stay as they are.
		state = RollItConstants.STATE_READY_TO_ACT;
		
		coordinate.set(0, 0, 0);
		
		direction = RollItConstants.DIRECTION_NONE;
	}

}
