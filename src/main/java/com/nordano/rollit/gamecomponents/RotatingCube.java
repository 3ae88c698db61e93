package com.nordano.rollit.gamecomponents;

import android.graphics.Point;
import android.os.Bundle;

import com.nordano.lib.game.ZNode;
import com.nordano.rollit.R;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.utility.ActionQueue;
import com.nordano.utility.Axes;
import com.nordano.utility.GameStatic;
import com.nordano.utility.Point3D;

/**
 * The player's cube. Queues movements and plays them one after another through its sprite, and
 * turns swipes on the gameplay screen into moves.
 */
public class RotatingCube extends ZNode {

	/**
	 * The cell the cube stands on. Always the same object, since movement bundles keep a
	 * reference to it.
	 */
	public static final Point3D currentCoordinates = new Point3D();

	/**
	 * STATE_READY_TO_ACT, or STATE_MOVING while a movement plays or is queued.
	 */
	public static int state = RollItConstants.STATE_READY_TO_ACT;

	/**
	 * "state" of the movement started last, MOVEMENT_NONE after a restart.
	 */
	public static int currentMovement = RollItConstants.MOVEMENT_NONE;

	/**
	 * Direction of the last movement that had one.
	 */
	private static int direction = RollItConstants.DIRECTION_NONE;

	/**
	 * The sprite's axes: the world axes in the cube's own coordinates, updated by the animators.
	 */
	private static Axes worldAxes;

	private final ActionQueue movementQueue = new ActionQueue();

	private final RotatingCubeSprite cubeSprite;

	/**
	 * Reused for swipes; addMovement copies what is queued.
	 */
	private final Bundle swipeBundle = GameStatic.makeBundle();

	public RotatingCube() {
		super(-1, 1);
		cubeSprite = new RotatingCubeSprite(R.drawable.rc_gameplay_texture_grass, this);
		worldAxes = cubeSprite.worldAxes;
		addChild(cubeSprite);
	}

	/**
	 * Puts the cube on the level's start and takes the textures of the current theme.
	 */
	@Override
	public void initialize() {
		resetToStart();
		super.initialize();
	}

	public void onLevelRestart() {
		resetToStart();
	}

	private void resetToStart() {
		while (!movementQueue.isEmpty()) {
			movementQueue.get();
		}
		state = RollItConstants.STATE_READY_TO_ACT;
		currentMovement = RollItConstants.MOVEMENT_NONE;
		direction = RollItConstants.DIRECTION_NONE;
		currentCoordinates.set(GameField.getInstance().start);
		cubeSprite.reset(currentCoordinates);
	}

	/**
	 * Queues a copy of the movement, since callers reuse their bundles. The cube counts as moving
	 * from now on.
	 */
	public void addMovement(Bundle movementBundle) {
		movementQueue.put(new Bundle(movementBundle));
		state = RollItConstants.STATE_MOVING;
	}

	boolean hasQueuedMovements() {
		return !movementQueue.isEmpty();
	}

	/**
	 * Starts the next queued movement once the sprite has finished the previous one.
	 */
	@Override
	public void update() {
		if (!cubeSprite.isAnimating() && !movementQueue.isEmpty()) {
			Bundle movement = movementQueue.get();
			currentMovement = movement.getInt("state");
			int movementDirection = movement.getInt("direction", RollItConstants.DIRECTION_NONE);
			if (movementDirection != RollItConstants.DIRECTION_NONE) {
				direction = movementDirection;
			}
			cubeSprite.startMovement(movement);
		}
	}

	public static int getDirection() {
		return direction;
	}

	/**
	 * The special side is the cube's own +Y face; it is down when world up points along the
	 * cube's -Y.
	 */
	public static boolean specialSideDown() {
		return worldAxes.yAxis.y < -0.5f;
	}

	// Touches

	@Override
	protected boolean onTouchDown(Point touchDownPoint) {
		return true;
	}

	/**
	 * A long enough swipe becomes a move; its screen angle is turned by the camera's angle.
	 */
	@Override
	protected boolean onTouchUp(Point touchDownPoint, Point touchUpPoint) {
		if (GameStatic.shiftWasLongEnough(touchDownPoint, touchUpPoint)) {
			float screenAngle = (float) Math.toDegrees(GameStatic.flatAngle(touchDownPoint, touchUpPoint));
			int swipeDirection = GameStatic.detectMajorDirection(screenAngle);
			if (swipeDirection != RollItConstants.DIRECTION_NONE) {
				swipeBundle.putInt("direction", swipeDirection);
				swipeBundle.putSerializable("current_coordinates", currentCoordinates);
				performAction(RollItConstants.ACTION_SELECT_MOVEMENT_TYPE, swipeBundle);
			}
		}
		return true;
	}
}
