package com.nordano.rollit.gamecomponents;

import android.graphics.Point;
import android.opengl.GLU;

import com.nordano.lib.game.ZNode;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.utility.Point3D;

import javax.microedition.khronos.opengles.GL10;

/**
 * Looks at the cube from a fixed offset turned around the vertical axis through the view centre.
 * The centre follows the cube smoothly; the camera slider turns the offset.
 */
public class GameCamera extends ZNode {

	/**
	 * STATE_MOVING while the view centre moves to the cube, else STATE_READY_TO_ACT.
	 */
	public static int state = RollItConstants.STATE_READY_TO_ACT;

	private static GameCamera instance;

	/**
	 * Below this distance the centre jumps onto its target.
	 */
	private static final float FOLLOW_PRECISION = 0.01f;

	/**
	 * CAMERA_SPEED and MAX_CAMERA_SPEED are distances per this many milliseconds.
	 */
	private static final float SPEED_TIME_UNIT = 100.0f;

	/**
	 * Eye position relative to the view centre, before the turn.
	 */
	private float eyeOffsetX, eyeOffsetY, eyeOffsetZ;

	private final Point3D center = new Point3D();
	private final Point3D targetCenter = new Point3D();

	/**
	 * Turn of the eye around the centre, in degrees; at 0 the eye is on the +z side.
	 */
	private float rotationAngle = 0.0f;
	private int initialYrot = 0;

	private boolean animationRunning = false;
	private long lastFollowTime;

	/**
	 * Directional light from above, in world coordinates.
	 */
	private final float[] lightPosition = { 2.0f, 6.0f, 4.0f, 0.0f };

	/**
	 * The GL of the last draw, for applyGlobalLightPosition.
	 */
	private GL10 gl;

	private final InputProcessor inputProcessor = new InputProcessor();

	private GameCamera() {
		super(-1, 1);
	}

	public static GameCamera getInstance() {
		if (instance == null) {
			instance = new GameCamera();
		}
		return instance;
	}

	/**
	 * Places the eye and the view centre; the eye keeps this offset from the centre.
	 */
	public void set(float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ) {
		eyeOffsetX = eyeX - centerX;
		eyeOffsetY = eyeY - centerY;
		eyeOffsetZ = eyeZ - centerZ;
		center.set(centerX, centerY, centerZ);
		targetCenter.set(center);
		animationRunning = false;
		state = RollItConstants.STATE_READY_TO_ACT;
	}

	/**
	 * The turn the camera takes on each level restart.
	 */
	public void setInitialYrot(int degrees) {
		initialYrot = degrees;
	}

	public float getRotationAngle() {
		return rotationAngle;
	}

	/**
	 * Moves the view centre smoothly to the point.
	 */
	public void followTheObject(Point3D object) {
		targetCenter.set(object);
		if (!animationRunning && distanceToTarget() > FOLLOW_PRECISION) {
			animationRunning = true;
			state = RollItConstants.STATE_MOVING;
			lastFollowTime = System.currentTimeMillis();
		}
	}

	public boolean animationRunning() {
		return animationRunning;
	}

	public void onLevelRestart() {
		rotationAngle = initialYrot;
		followTheObject(GameField.getInstance().start);
	}

	/**
	 * The centre approaches its target at CAMERA_SPEED times the remaining distance, at most
	 * MAX_CAMERA_SPEED, per SPEED_TIME_UNIT.
	 */
	@Override
	public void update() {
		if (animationRunning) {
			long now = System.currentTimeMillis();
			float distance = distanceToTarget();
			float speed = Math.min(RollItConstants.CAMERA_SPEED * distance, RollItConstants.MAX_CAMERA_SPEED);
			float step = speed * (now - lastFollowTime) / SPEED_TIME_UNIT;
			lastFollowTime = now;

			if (distance - step < FOLLOW_PRECISION) {
				center.set(targetCenter);
				animationRunning = false;
				state = RollItConstants.STATE_READY_TO_ACT;
			}
			else {
				float k = step / distance;
				center.set(center.x + (targetCenter.x - center.x) * k, center.y + (targetCenter.y - center.y) * k,
					center.z + (targetCenter.z - center.z) * k);
			}
		}
	}

	private float distanceToTarget() {
		float dx = targetCenter.x - center.x;
		float dy = targetCenter.y - center.y;
		float dz = targetCenter.z - center.z;
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	// Drawing

	@Override
	public void draw(GL10 gl) {
		this.gl = gl;
		applyView(gl);
	}

	/**
	 * Sets the light position in world coordinates; nothing before the first draw.
	 */
	public void applyGlobalLightPosition() {
		if (gl != null) {
			applyView(gl);
			gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPosition, 0);
		}
	}

	/**
	 * Loads the view: the eye offset turned by rotationAngle around the vertical axis through the
	 * centre.
	 */
	private void applyView(GL10 gl) {
		double angle = Math.toRadians(rotationAngle);
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		float eyeX = center.x + eyeOffsetX * cos + eyeOffsetZ * sin;
		float eyeY = center.y + eyeOffsetY;
		float eyeZ = center.z - eyeOffsetX * sin + eyeOffsetZ * cos;

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		GLU.gluLookAt(gl, eyeX, eyeY, eyeZ, center.x, center.y, center.z, 0.0f, 1.0f, 0.0f);
	}

	// Camera slider

	public InputProcessor getInputProcessor() {
		return inputProcessor;
	}

	/**
	 * Turns the camera by vertical drags on the camera slider (points in pixels).
	 */
	public class InputProcessor {

		private boolean dragStarted = false;
		private int previousY;

		/**
		 * The turn starts once the drag is LOWEST_LENGTH_SENSETIVITY_LIMIT long; then every pixel
		 * turns the camera by CAM_ROTATION_SENSETIVITY degrees, at most MAX_D_ALPHA per move.
		 */
		public void processTouchMove(Point touchDownPoint, Point currentPoint) {
			if (!dragStarted) {
				if (Math.abs(currentPoint.y - touchDownPoint.y) >= RollItConstants.LOWEST_LENGTH_SENSETIVITY_LIMIT) {
					dragStarted = true;
					previousY = currentPoint.y;
				}
			}
			else {
				float dAlpha = (currentPoint.y - previousY) * RollItConstants.CAM_ROTATION_SENSETIVITY;
				dAlpha = Math.max(-RollItConstants.MAX_D_ALPHA, Math.min(RollItConstants.MAX_D_ALPHA, dAlpha));
				rotationAngle = (rotationAngle + dAlpha) % 360.0f;
				previousY = currentPoint.y;
			}
		}

		public void processTouchUp(Point touchDownPoint, Point touchUpPoint) {
			dragStarted = false;
		}
	}
}
