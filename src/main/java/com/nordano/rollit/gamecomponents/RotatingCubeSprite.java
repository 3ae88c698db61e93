package com.nordano.rollit.gamecomponents;

import android.opengl.Matrix;
import android.os.Bundle;
import android.util.Log;

import com.nordano.rollit.SceneGameplay;
import com.nordano.rollit.animators.Animator;
import com.nordano.rollit.animators.ButtonPushAnimator;
import com.nordano.rollit.animators.CatapultAnimator;
import com.nordano.rollit.animators.ClimbDownAnimator;
import com.nordano.rollit.animators.ClimbUpAnimator;
import com.nordano.rollit.animators.FallAnimator;
import com.nordano.rollit.animators.LevelCompleteAnimator;
import com.nordano.rollit.animators.RollAnimator;
import com.nordano.rollit.animators.ShiftAnimator;
import com.nordano.rollit.animators.TeleportAnimator;
import com.nordano.rollit.gamecomponents.cells.sprites.CellSprite;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.utility.Axes;
import com.nordano.utility.Point3D;

import java.nio.FloatBuffer;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the cube, a unit box whose +Y face is the special side, and plays its movements through
 * one animator per movement type.
 */
public class RotatingCubeSprite extends CellSprite {

	/**
	 * A unit box; its top is the special side.
	 */
	private static FloatBuffer cubeBuffer = CellSprite.makeBoxBuffer(0.5f, 0.5f, 0.5f);

	/**
	 * World axes in the cube's own coordinates; the animators update this object in place.
	 */
	final Axes worldAxes = new Axes();

	/**
	 * The cube's pose after its last movement; [12], [13], [14] is its world position.
	 */
	private final float[] lastStableMatrix = new float[16];

	/**
	 * The matrix the current animator returned for this frame.
	 */
	private float[] animationMatrix;

	private final RotatingCube cube;

	private final RollAnimator rollAnimator;
	private final FallAnimator fallAnimator;
	private final ClimbUpAnimator climbUpAnimator;
	private final ClimbDownAnimator climbDownAnimator;
	private final ShiftAnimator shiftAnimator;
	private final TeleportAnimator teleportAnimator;
	private final CatapultAnimator catapultAnimator;
	private final ButtonPushAnimator buttonPushAnimator;
	private final LevelCompleteAnimator levelCompleteAnimator;

	private Animator currentAnimator;

	/**
	 * Own flag, since Animator.isRunning() is false for vertical movements.
	 */
	private boolean animating = false;

	/**
	 * Set when a movement finishes; the cell is activated once the animator has finished its
	 * notifications, so the cells it re-enables can fire again.
	 */
	private boolean cellMustBeActivated = false;

	public RotatingCubeSprite(int resId, RotatingCube cube) {
		super(resId);
		this.cube = cube;
		Matrix.setIdentityM(lastStableMatrix, 0);

		rollAnimator = new RollAnimator(this);
		fallAnimator = new FallAnimator(this);
		climbUpAnimator = new ClimbUpAnimator(this);
		climbDownAnimator = new ClimbDownAnimator(this);
		shiftAnimator = new ShiftAnimator(this);
		teleportAnimator = new TeleportAnimator(this);
		catapultAnimator = new CatapultAnimator(this);
		buttonPushAnimator = new ButtonPushAnimator(this);
		levelCompleteAnimator = new LevelCompleteAnimator(this);
	}

	@Override
	public void initialize() {
		super.initialize();
		refreshTextures();
	}

	/**
	 * Frames of the current theme: the special side on top, the plain side on the other faces.
	 */
	private void refreshTextures() {
		HashMap<Integer, String> names = new HashMap<Integer, String>();
		names.put(RollItConstants.FACE_TOP, SceneGameplay.themePrefix + "cube_special_side.png");
		names.put(RollItConstants.FACE_SIDE, SceneGameplay.themePrefix + "cube_side.png");
		names.put(RollItConstants.FACE_BOTTOM, SceneGameplay.themePrefix + "cube_side.png");
		refreshTextures(names);
	}

	/**
	 * Stops any movement and puts the cube at the position with its special side up.
	 */
	void reset(Point3D position) {
		if (currentAnimator != null) {
			currentAnimator.reset();
		}
		animating = false;
		cellMustBeActivated = false;
		worldAxes.reset();
		Matrix.setIdentityM(lastStableMatrix, 0);
		Matrix.translateM(lastStableMatrix, 0, position.x, position.y, position.z);
	}

	boolean isAnimating() {
		return animating;
	}

	/**
	 * Picks the animator by the bundle's "state" and starts it from the last stable pose.
	 */
	void startMovement(Bundle movementBundle) {
		int movement = movementBundle.getInt("state");
		switch (movement) {
		case RollItConstants.MOVEMENT_ROLL:
			currentAnimator = rollAnimator;
			break;
		case RollItConstants.MOVEMENT_FALL:
			currentAnimator = fallAnimator;
			break;
		case RollItConstants.MOVEMENT_CLIMB_UP:
			currentAnimator = climbUpAnimator;
			break;
		case RollItConstants.MOVEMENT_CLIMB_DOWN:
			currentAnimator = climbDownAnimator;
			break;
		case RollItConstants.MOVEMENT_SHIFT:
			currentAnimator = shiftAnimator;
			break;
		case RollItConstants.MOVEMENT_TELEPORT:
			currentAnimator = teleportAnimator;
			break;
		case RollItConstants.MOVEMENT_THROW:
			currentAnimator = catapultAnimator;
			break;
		case RollItConstants.MOVEMENT_PUSH_BUTTON:
			currentAnimator = buttonPushAnimator;
			break;
		case RollItConstants.MOVEMENT_LEVEL_COMPLETE:
			currentAnimator = levelCompleteAnimator;
			break;
		default:
			Log.e("Roll It", "RotatingCubeSprite.startMovement :: Wrong movement: " + movement);
			return;
		}
		currentAnimator.initialize(lastStableMatrix, worldAxes, movementBundle);
		currentAnimator.startAnimation();
		animationMatrix = lastStableMatrix;
		animating = true;
	}

	@Override
	public void update() {
		if (animating) {
			animationMatrix = currentAnimator.calculateNext();
			// A restart during the notifications clears the flag.
			if (cellMustBeActivated) {
				cellMustBeActivated = false;
				GameField.getInstance().getCurrentCell().activate();
				performAction(RollItConstants.ACTION_ON_STEP_COMPLETED, null);
			}
		}
	}

	/**
	 * Called by the animator when its movement is committed to lastStableMatrix and worldAxes.
	 */
	public void applyAnimationFinishedNotification() {
		animating = false;

		// The cube rests on whole coordinates; rounding keeps small offsets from adding up.
		lastStableMatrix[12] = Math.round(lastStableMatrix[12]);
		lastStableMatrix[13] = Math.round(lastStableMatrix[13]);
		lastStableMatrix[14] = Math.round(lastStableMatrix[14]);
		RotatingCube.currentCoordinates.set(lastStableMatrix[12], lastStableMatrix[13], lastStableMatrix[14]);

		// Ready before the cell is activated: the cell may queue the next movement.
		RotatingCube.state = cube.hasQueuedMovements() ? RollItConstants.STATE_MOVING : RollItConstants.STATE_READY_TO_ACT;
		cellMustBeActivated = true;
	}

	/**
	 * Direction of the last movement that had one.
	 */
	public static int getDirectionForWinEvent() {
		return RotatingCube.getDirection();
	}

	@Override
	public void draw(GL10 gl) {
		System.arraycopy(animating ? animationMatrix : lastStableMatrix, 0, currentMatrix, 0, 16);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, cubeBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, CellSprite.normalsBuff);
		super.draw(gl);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
	}
}
