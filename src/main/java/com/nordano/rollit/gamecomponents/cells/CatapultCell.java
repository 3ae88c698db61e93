/*
 * Sets up a catapult cell that throws along a parabola toward a target cell. The target is looked
 * up on GameField from this cell's coordinate, its direction and the current throw strength. From
 * the target it derives a relative throw vector and the coefficients y = a*t^2 + b*t, then packs
 * both into the bundle sent with ACTION_THROW. switchState cycles the strength, recomputes the
 * trajectory, updates the arrow sprite and marks the bundle stale, so the next activate repacks
 * it. A static flag shared by all catapults allows only one throw until deactivate or
 * onLevelRestart clears it. Three sprites are drawn in order: cell, catapult, arrow.
 */
package com.nordano.rollit.gamecomponents.cells;

import android.os.Bundle;

import com.nordano.rollit.R;
import com.nordano.rollit.SceneGameplay;
import com.nordano.rollit.gamecomponents.GameField;
import com.nordano.rollit.gamecomponents.cells.sprites.ArrowTrajectorySprite;
import com.nordano.rollit.gamecomponents.cells.sprites.CatapultCellSprite;
import com.nordano.rollit.gamecomponents.cells.sprites.CatapultSprite;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.utility.GameStatic;
import com.nordano.utility.Point3D;

import java.util.Arrays;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public class CatapultCell extends Cell {

	/**
	 * Number of strength values in the cycle: default, default+1 and default+2.
	 */
	private static final int THROW_STRENGTH_INCREMENT = 3;

	/**
	 * Static, so a throw from any catapult blocks every other catapult until it is cleared.
	 */
	private static boolean activated = false;

	HashMap<Integer, String> allPossibleCatapultTexturesNames = new HashMap<Integer, String>();
	HashMap<Integer, String> allPossibleArrowTexturesNames = new HashMap<Integer, String>();

	/**
	 * Mirrors of coefficients[0..2]; c is always set to 0, because the parabola starts at this
	 * cell's own position.
	 */
	private float a, b, c;

	private final Point3D targetCellCoords = new Point3D();

	/**
	 * Both points are offsets from this cell's coordinate, not board positions.
	 */
	private final Point3D relativeMiddle = new Point3D();
	private final Point3D relativeEnd = new Point3D();

	private final Point3D throwVector = new Point3D();

	/**
	 * Scratch point, reused by findTargetCellCoordinates so it does not allocate.
	 */
	private final Point3D tempPoint = new Point3D();

	// Throw strength delta specifies the catapult's functionality
	private int defaultThrowStrength;
	
	// This one changes by pressing button
	private int currentThrowStrength;


	// a, b, c coefficients for formula: y = ax^2+bx+c 
	private final float[] coefficients = new float[3];

	/**
	 * True whenever direction, strength or trajectory may have changed since the last pack;
	 * activate repacks only in that case.
	 */
	private boolean bundleHasToBeRepacked = true;

	private final Bundle catapultCellBundle = GameStatic.makeBundle();


	private final CatapultSprite catapultSprite;
	private final ArrowTrajectorySprite arrowSprite;

	public CatapultCell(int x, int y, int z, int direction, int throwStrength) {

		coordinate.set(x, y, z);
		this.direction = direction;

		defaultThrowStrength = throwStrength;
		currentThrowStrength = defaultThrowStrength;

		cellTextureRef = R.drawable.rc_gameplay_texture_grass;

		setAppropriateTexturesNames(direction);

		// Draw usual cell
		cellSprite = new CatapultCellSprite(cellTextureRef, this);
		addChild(cellSprite);

		// Draw catapult
		catapultSprite = new CatapultSprite(cellTextureRef, this);
		addChild(catapultSprite);

		// Draw trajectory sprite
		arrowSprite = new ArrowTrajectorySprite(cellTextureRef, this);
		addChild(arrowSprite);
	}

	private void setAppropriateCellTextureNames(int notUsed) {
		allPossibleTexturesNames.put(RollItConstants.FACE_TOP, "normal_cell_top.png");
		allPossibleTexturesNames.put(RollItConstants.FACE_BOTTOM, "normal_cell_bottom.png");
		allPossibleTexturesNames.put(RollItConstants.FACE_SIDE, "normal_cell_side.png");
	}

	private void setAppropriateArrowTextureNames(int notUsed) {
		allPossibleArrowTexturesNames.put(RollItConstants.FACE_TOP, "catapult_arrow_color.png");
		allPossibleArrowTexturesNames.put(RollItConstants.FACE_BOTTOM, "catapult_arrow_color.png");
		allPossibleArrowTexturesNames.put(RollItConstants.FACE_SIDE, "catapult_arrow_color.png");
	}

	private void setAppropriateCatapultTextureNames(int direction) {
		// Internal cell
		switch (direction) {
		case RollItConstants.DIRECTION_SOUTH:
			allPossibleCatapultTexturesNames.put(RollItConstants.FACE_TOP,
				"catapult_south_top.png");
			break;
		case RollItConstants.DIRECTION_NORTH:
			allPossibleCatapultTexturesNames.put(RollItConstants.FACE_TOP,
				"catapult_north_top.png");
			break;
		case RollItConstants.DIRECTION_WEST:
			allPossibleCatapultTexturesNames.put(RollItConstants.FACE_TOP,
				"catapult_west_top.png");
			break;
		case RollItConstants.DIRECTION_EAST:
			allPossibleCatapultTexturesNames.put(RollItConstants.FACE_TOP,
				"catapult_east_top.png");
			break;
		}

		allPossibleCatapultTexturesNames.put(RollItConstants.FACE_BOTTOM,
			"normal_cell_top.png");
		allPossibleCatapultTexturesNames.put(RollItConstants.FACE_SIDE, "catapult_side.png");
	}

	@Override
	public void initialize() {
		// Computes the target, throw vector and coefficients before the base node initialization.
		// Cell.reinitialize calls ZNode.initialize directly, so that path does not run this.
		updateTrajectory();

		super.initialize();
	}

	@Override
	public void reinitialize(int x, int y, int z, int direction, int throwStrength) {

		// Every reinitialize restarts the strength cycle at the new default.
		defaultThrowStrength = throwStrength;
		currentThrowStrength = defaultThrowStrength;

		// direction must be assigned before super.reinitialize, because refreshTextures there
		// passes this.direction to choose the catapult's top texture. The catapult sprite is
		// rebuilt only when the direction changes.
		if (this.direction != direction) {
			this.direction = direction;

			catapultSprite.reinitialize();
		}

		super.reinitialize(x, y, z, direction, throwStrength);
	}

	public void updateTrajectory() {
		findTargetCellCoordinates();
		setThrowVector();
		updateParabolaCoefficients();
	}

	private void findTargetCellCoordinates() {
		// The returned cell is dereferenced at once, so getTargetCell must return a cell for every
		// strength used here, including currentThrowStrength - 1.
		Cell targetCell = GameField.getInstance().getTargetCell(coordinate, direction,
			currentThrowStrength);

		tempPoint.set(targetCell.coordinate);

		// An empty target has no surface to land on. The landing keeps the target's x and z but
		// takes the height of the cell one step weaker. Example: with strength 3 and an empty
		// target, y comes from the strength-2 cell.
		if (targetCell instanceof EmptyCell) {
			Cell cellBeforeTargetCell = GameField.getInstance().getTargetCell(coordinate,
				direction, currentThrowStrength - 1);

			tempPoint.set(tempPoint.x, cellBeforeTargetCell.coordinate.y, tempPoint.z);
		}

		targetCellCoords.set(tempPoint);
	}

	private void setThrowVector() {
		// Relative vector from this cell to the landing point. Example: cell (1,0,1) and target
		// (1,1,5) give (0,1,4).
		throwVector.set((targetCellCoords.x - coordinate.x), (targetCellCoords.y - coordinate.y),
			(targetCellCoords.z - coordinate.z));
	}

	@Override
	public void activate() {

		if (!activated) {

			// Bundle
			if (bundleHasToBeRepacked) {
				repackBundle();
			}

			// Action
			this.performAction(RollItConstants.ACTION_THROW, catapultCellBundle);

			// Set only after performAction, so the throw is dispatched before other catapults are
			// blocked.
			activated = true;

			catapultSprite.startMovement();

		}
	}

	private void repackBundle() {
		catapultCellBundle.putInt("direction", direction);
		catapultCellBundle.putInt("state", RollItConstants.MOVEMENT_THROW);
		catapultCellBundle.putSerializable("throw_vector", throwVector);
		catapultCellBundle.putSerializable("target_coordinates", targetCellCoords);
		catapultCellBundle.putFloatArray("parabola_coefficients", coefficients);

		bundleHasToBeRepacked = false;
	}

	public static void deactivate() {
		activated = false;
	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);

		catapultSprite.draw(gl);

		arrowSprite.draw(gl);
	}

	/**
	 * Example with default 2: successive calls give 3, then 4, then 5, which equals 2+3, so the
	 * strength goes back to 2.
	 */
	public void switchState() {
		currentThrowStrength++;

		if (currentThrowStrength == (defaultThrowStrength + THROW_STRENGTH_INCREMENT)) {
			currentThrowStrength = defaultThrowStrength;
		}

		updateTrajectory();
		// The arrow sprite is refreshed after updateTrajectory, so it reads the new strength and
		// coefficients.
		arrowSprite.refreshTrajectory();
		arrowSprite.startMovement();
		
		// The bundle still holds the old trajectory until the next activate repacks it.
		bundleHasToBeRepacked = true;
	}

	/**
	 * Fits y = a*t^2 + b*t through the origin, middle and end, where t is the x offset for
	 * DIRECTION_WEST and DIRECTION_EAST and the z offset otherwise. middle.t and end.t must be
	 * nonzero and different, or the float division gives infinity or NaN. Example: middle (2, 2)
	 * and end (4, 0) give a = (0 - 4*2/2) / (4*2) = -0.5 and b = 2/2 + 0.5*2 = 2.
	 */
	private void findParabolaCoefficients(Point3D middle, Point3D end) {

		// Algorithm to find parabola
		if (direction == RollItConstants.DIRECTION_WEST || direction == RollItConstants.DIRECTION_EAST) {
			a = (end.y - end.x * middle.y / middle.x) / (end.x * (end.x - middle.x));

			// b
			b = (middle.y / middle.x) - (a * middle.x);

			// c
			c = 0;
		} else {
			a = (end.y - end.z * middle.y / middle.z) / (end.z * (end.z - middle.z));

			// b
			b = (middle.y / middle.z) - a * middle.z;

			// c
			c = 0;
		}

		// Published through getParabolaCoeffs and the bundle's parabola_coefficients key.
		coefficients[0] = a;
		coefficients[1] = b;
		coefficients[2] = c;
	}

	private void updateParabolaCoefficients() {

		// The end point is the whole throw vector; the start is the origin, which is why c is 0.
		relativeEnd.set(throwVector);

		// The middle lies halfway along the throw, lifted by half of radiusVectorLength3D of the
		// vector. Example: if that value is 4 for (0,0,4), the middle is (0,2,2) and the end is
		// (0,0,4). The fit then gives a = -0.5 and b = 2.
		relativeMiddle.set((throwVector.x / 2), ((throwVector.y / 2) + (GameStatic.radiusVectorLength3D(relativeEnd) / 2)),
			(throwVector.z / 2));

		findParabolaCoefficients(relativeMiddle, relativeEnd);
	}

	public float[] getParabolaCoeffs() {
		return coefficients;
	}

	public void onLevelRestart() {
		// Clears the shared static flag and restores the default strength. It then marks the
		// bundle stale and recomputes the trajectory before resetting the arrow sprite.
		activated = false;

		currentThrowStrength = defaultThrowStrength;
		
		bundleHasToBeRepacked = true;
		
		updateTrajectory();

		arrowSprite.onLevelRestart();
	}

	public int getDirection() {
		return direction;
	}

	public int getThrowStrength() {
		return currentThrowStrength;
	}

	public Point3D getThrowVector() {
		return throwVector;
	}
	
	@Override
	public void refreshTextures() {

		// Overrides the base version so the direction reaches setAppropriateTexturesNames. The
		// single currentTexturesNames map is refilled and handed to each of the three sprites in
		// turn.
		setAppropriateTexturesNames(direction);

		currentTexturesNames.put(RollItConstants.FACE_TOP,
			SceneGameplay.themePrefix + allPossibleTexturesNames.get(RollItConstants.FACE_TOP));
		currentTexturesNames.put(RollItConstants.FACE_BOTTOM,
			SceneGameplay.themePrefix + allPossibleTexturesNames.get(RollItConstants.FACE_BOTTOM));
		currentTexturesNames.put(RollItConstants.FACE_SIDE,
			SceneGameplay.themePrefix + allPossibleTexturesNames.get(RollItConstants.FACE_SIDE));

		cellSprite.refreshTextures(currentTexturesNames);

		// Internal cell
		currentTexturesNames.put(RollItConstants.FACE_TOP,
			SceneGameplay.themePrefix + allPossibleCatapultTexturesNames.get(RollItConstants.FACE_TOP));
		currentTexturesNames.put(RollItConstants.FACE_BOTTOM,
			SceneGameplay.themePrefix + allPossibleCatapultTexturesNames.get(RollItConstants.FACE_BOTTOM));
		currentTexturesNames.put(RollItConstants.FACE_SIDE,
			SceneGameplay.themePrefix + allPossibleCatapultTexturesNames.get(RollItConstants.FACE_SIDE));

		catapultSprite.refreshTextures(currentTexturesNames);
		
		// Arrow sprite
		currentTexturesNames.put(RollItConstants.FACE_TOP,
			SceneGameplay.themePrefix + allPossibleArrowTexturesNames.get(RollItConstants.FACE_TOP));
		currentTexturesNames.put(RollItConstants.FACE_BOTTOM,
			SceneGameplay.themePrefix + allPossibleArrowTexturesNames.get(RollItConstants.FACE_BOTTOM));
		currentTexturesNames.put(RollItConstants.FACE_SIDE,
			SceneGameplay.themePrefix + allPossibleArrowTexturesNames.get(RollItConstants.FACE_SIDE));

		arrowSprite.refreshTextures(currentTexturesNames);
	}
	
	@Override
	protected void setAppropriateTexturesNames(int direction) {
		// Fills all three name maps. Only the catapult's top texture depends on direction; a
		// direction outside the four cases leaves its earlier top entry as it was.
		setAppropriateCellTextureNames(0);
		setAppropriateCatapultTextureNames(direction);
		setAppropriateArrowTextureNames(0);
	}

	public void cleanUp() {
		// Resets the per-instance throw state on top of the base reset. The static activated flag
		// and targetCellCoords are left as they are.
		super.cleanUp();
		
		bundleHasToBeRepacked = true;
		
		defaultThrowStrength = 0;
		currentThrowStrength = 0;
		
		relativeMiddle.set(0, 0, 0);
		relativeEnd.set(0, 0, 0);
		throwVector.set(0, 0, 0);
		a = c = b = 0;
		Arrays.fill(coefficients, 0);
	}
}
