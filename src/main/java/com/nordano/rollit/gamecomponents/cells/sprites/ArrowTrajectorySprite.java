package com.nordano.rollit.gamecomponents.cells.sprites;

import com.nordano.rollit.gamecomponents.cells.CatapultCell;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.utility.Point3D;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shows the catapult's throw arc as small boxes along the path of the cube's centre. A change of
 * strength makes the boxes pulse once.
 */
public class ArrowTrajectorySprite extends AnimatedCellSprite {

	private static final int POINTS_PER_CELL = 3;

	/**
	 * Extra scale of the boxes at the peak of the pulse.
	 */
	private static final float PULSE_SCALE = 0.6f;

	/**
	 * One box of the arc.
	 */
	private static FloatBuffer arrowBuffer = CellSprite.makeBoxBuffer(0.06f, 0.06f, 0.06f);

	private final CatapultCell catapultCell;

	/**
	 * x, y, z of each box relative to the cell box centre.
	 */
	private float[] trajectoryPoints = new float[0];
	private int pointsNumber = 0;

	private float scale = 1.0f;

	public ArrowTrajectorySprite(int resId, CatapultCell cell) {
		super(resId, cell);
		catapultCell = cell;
		animationLength = 400L;
		totalMovement = PULSE_SCALE;
	}

	@Override
	public void initialize() {
		super.initialize();
		refreshTrajectory();
	}

	/**
	 * Places the boxes on the catapult's current parabola, evenly between the cell and the target.
	 * The parabola gives the height of the cube's centre over the signed offset along the throw
	 * axis.
	 */
	public void refreshTrajectory() {
		float[] coeffs = catapultCell.getParabolaCoeffs();
		Point3D throwVector = catapultCell.getThrowVector();
		boolean alongX = catapultCell.getDirection() == RollItConstants.DIRECTION_EAST || catapultCell.getDirection() == RollItConstants.DIRECTION_WEST;
		float end = alongX ? throwVector.x : throwVector.z;

		pointsNumber = POINTS_PER_CELL * catapultCell.getThrowStrength();
		if (trajectoryPoints.length < pointsNumber * 3) {
			trajectoryPoints = new float[pointsNumber * 3];
		}

		for (int i = 0; i < pointsNumber; i++) {
			float t = end * (i + 1) / (pointsNumber + 1);
			trajectoryPoints[i * 3] = alongX ? t : 0.0f;
			trajectoryPoints[i * 3 + 1] = coeffs[0] * t * t + coeffs[1] * t + coeffs[2] - RollItConstants.FIELD_HEIGHT;
			trajectoryPoints[i * 3 + 2] = alongX ? 0.0f : t;
		}
	}

	@Override
	protected void calculateAnimation() {
		scale = 1.0f + totalMovement * (float) Math.sin(Math.PI * progress);
	}

	@Override
	public void stopAnimation() {
		super.stopAnimation();
		scale = 1.0f;
	}

	@Override
	public void onLevelRestart() {
		super.onLevelRestart();
		refreshTrajectory();
	}

	@Override
	public void draw(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, getTextureGlobalIndex());
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, arrowBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, CellSprite.normalsBuff);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuff);
		gl.glPushMatrix();
		gl.glMultMatrixf(currentMatrix, 0);
		for (int i = 0; i < pointsNumber; i++) {
			gl.glPushMatrix();
			gl.glTranslatef(trajectoryPoints[i * 3], trajectoryPoints[i * 3 + 1], trajectoryPoints[i * 3 + 2]);
			gl.glScalef(scale, scale, scale);
			for (int face = 0; face < 6; face++) {
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, face * 4, 4);
			}
			gl.glPopMatrix();
		}
		gl.glPopMatrix();
	}
}
