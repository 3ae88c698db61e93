package com.nordano.rollit.gamecomponents;

import com.nordano.lib.game.ZNode;
import com.nordano.rollit.gamecomponents.cells.Cell;
import com.nordano.rollit.gamecomponents.cells.CellFactory;
import com.nordano.rollit.gamecomponents.cells.EmptyCell;
import com.nordano.rollit.gamecomponents.cells.sprites.CellSprite;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.utility.Point3D;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The cells of the loaded level, kept as children. The field is a grid over x and z; each cell
 * has its own height.
 */
public class GameField extends ZNode {

	private static GameField instance;

	/**
	 * A cell box: 1 x 0.52 x 1.
	 */
	private static FloatBuffer cellBuffer = CellSprite.makeBoxBuffer(0.5f, 0.26f, 0.5f);

	/**
	 * Coordinates of the level's start cell, set by the level loader.
	 */
	public final Point3D start = new Point3D();

	private GameField() {
		super(-1, 1);
	}

	public static GameField getInstance() {
		if (instance == null) {
			instance = new GameField();
		}
		return instance;
	}

	// Level building

	public void add(int x, int y, int z, int type) {
		addChild(CellFactory.makeCell(x, y, z, type));
	}

	public void add(int x, int y, int z, int p1, int type) {
		addChild(CellFactory.makeCell(x, y, z, p1, type));
	}

	public void add(int x, int y, int z, int p1, int p2, int type) {
		addChild(CellFactory.makeCell(x, y, z, p1, p2, type));
	}

	public void cleanUpLevel() {
		children.clear();
	}

	/**
	 * Runs after every cell of the level is added, since a catapult looks up its target here.
	 */
	@Override
	public void initialize() {
		for (int i = 0; i < children.size(); i++) {
			Cell cell = (Cell) children.get(i);
			cell.refreshTextures();
			cell.initialize();
		}
	}

	public void onLevelRestart() {
		for (int i = 0; i < children.size(); i++) {
			((Cell) children.get(i)).onLevelRestart();
		}
	}

	// Cells lookup

	/**
	 * The cell at p's x and z, whatever its height; an EmptyCell at (p.x, 0, p.z) if there is
	 * none.
	 */
	public Cell getCell(Point3D p) {
		Cell cell = findCell(Math.round(p.x), Math.round(p.z));
		if (cell == null) {
			cell = new EmptyCell(p.x, 0, p.z);
		}
		return cell;
	}

	/**
	 * The cell strength cells away from the given point in the direction; an EmptyCell where the
	 * field has none.
	 */
	public Cell getTargetCell(Point3D from, int direction, int strength) {
		int x = Math.round(from.x);
		int z = Math.round(from.z);
		switch (direction) {
		case RollItConstants.DIRECTION_NORTH:
			z -= strength;
			break;
		case RollItConstants.DIRECTION_SOUTH:
			z += strength;
			break;
		case RollItConstants.DIRECTION_EAST:
			x += strength;
			break;
		case RollItConstants.DIRECTION_WEST:
			x -= strength;
			break;
		}
		Cell cell = findCell(x, z);
		if (cell == null) {
			cell = new EmptyCell(x, 0, z);
		}
		return cell;
	}

	/**
	 * The cell under the cube.
	 */
	public Cell getCurrentCell() {
		return getCell(RotatingCube.currentCoordinates);
	}

	private Cell findCell(int x, int z) {
		for (int i = 0; i < children.size(); i++) {
			Cell cell = (Cell) children.get(i);
			if (Math.round(cell.coordinate.x) == x && Math.round(cell.coordinate.z) == z) {
				return cell;
			}
		}
		return null;
	}

	// Drawing

	/**
	 * The cell box pointers are set again before each cell, because catapult and arrow sprites
	 * set their own.
	 */
	@Override
	public void draw(GL10 gl) {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		for (int i = 0; i < children.size(); i++) {
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, cellBuffer);
			gl.glNormalPointer(GL10.GL_FLOAT, 0, CellSprite.normalsBuff);
			children.get(i).draw(gl);
		}
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
	}
}
