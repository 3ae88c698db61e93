/*
 * Draws a flat box for a catapult cell and tips it around one of its edges when it throws. The box
 * geometry is a static buffer bound with the base class's normals and texture coordinates before
 * the base draw. The throw direction, taken from the cell at construction and on reinitialize,
 * picks both the angle profile in calculateAnimation and the pivot edge in applyAnimation.
 */
package com.nordano.rollit.gamecomponents.cells.sprites;

import android.opengl.Matrix;

import com.nordano.lib.graphics.Texture2D;
import com.nordano.lib.managers.TexturesManager;
import com.nordano.lib.utils.BufferUtils;
import com.nordano.lib.utils.ZageCommonSettings;
import com.nordano.rollit.R;
import com.nordano.rollit.gamecomponents.cells.Cell;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.utility.ExtendedMatrix;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CatapultSprite extends AnimatedCellSprite {

	private static final float ANIMATION_LENGTH_COEFF = 2.0f;
	private static final float CALAPULT_ANGLE_COEFF = 0.5f;

	/**
	 * Half width, half height and half depth, so the box spans 0.9 by 0.16 by 0.9 around its
	 * centre.
	 */
	private static final float w = 0.45f;
	private static final float h = 0.08f;
	private static final float d = 0.45f;

	private static final float CALAPULT_Y_SHIFT = 0.2f;
	
	/**
	 * Twenty-four vertices in six groups of four, one group per face (top, bottom, front, back,
	 * left, right), 72 floats in all.
	 */
	private static final float[] calapultBox = {
		-w, h, d, // Point 0
		w, h, d, // Point 1
		-w, h, -d, // Point 2
		w, h, -d, // Point 3

		-w, -h, d, // Point 4
		-w, -h, -d, // Point 5
		w, -h, d, // Point 7
		w, -h, -d, // Point 6
		
		w, -h, d, // Point 7
		w, h, d, // Point 1
		-w, -h, d, // Point 4
		-w, h, d, // Point 0
		
		-w, -h, -d, // Point 5
		-w, h, -d, // Point 2
		w, -h, -d, // Point 6
		w, h, -d, // Point 3
		
		-w, -h, d, // Point 4
		-w, h, d, // Point 0
		-w, -h, -d, // Point 5
		-w, h, -d, // Point 2
		
		w, -h, -d, // Point 6
		w, h, -d, // Point 3
		w, -h, d, // Point 7
		w, h, d, // Point 1
	};

	/**
	 * Built once when the class loads and shared by every catapult sprite.
	 */
	private static FloatBuffer catapultBuffer = BufferUtils
			.makeFloatBuffer(calapultBox);

	private int throwSound = R.raw.catapult_throws;
	private int direction = RollItConstants.DIRECTION_NONE;

	public CatapultSprite(int resId, Cell cell) {
		super(resId, cell);
		// The field's initial DIRECTION_NONE is always replaced here by the cell's code.
		this.direction = cell.direction;
		animationLength = 800L;
		// Peak tilt of each throw, reached a quarter of the way through.
		totalRotation = 45;
	}

	@Override
	public void reinitialize() {
		direction = cell.direction;
	}

	public void draw(GL10 gl) {
		// Binds the box vertices and the shared normal and texture coordinate buffers, then hands
		// over to the base draw.
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, catapultBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, CellSprite.normalsBuff);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuff);
		super.draw(gl);
	}

	public void startMovement() {
		super.startMovement();
	}
	
	/*
	 * Rotates the catapult around its edge: moves the pivot to the origin,
	 * rotates and moves it back.
	 */
	protected void applyAnimation() {

		// The offsets w and d put the pivot on a box edge; other codes leave the box unrotated.
		switch (direction) {
		case RollItConstants.DIRECTION_NORTH:
			Matrix.translateM(currentMatrix, 0, 0.0f, 0.0f, -d);
			ExtendedMatrix.rotateM(currentMatrix, 0, xrot, 1.0f, 0.0f, 0.0f);
			Matrix.translateM(currentMatrix, 0, 0.0f, 0.0f, d);
			break;
		case RollItConstants.DIRECTION_SOUTH:
			Matrix.translateM(currentMatrix, 0, 0.0f, 0.0f, d);
			ExtendedMatrix.rotateM(currentMatrix, 0, xrot, 1.0f, 0.0f, 0.0f);
			Matrix.translateM(currentMatrix, 0, 0.0f, 0.0f, -d);
			break;
		case RollItConstants.DIRECTION_EAST:
			Matrix.translateM(currentMatrix, 0, w, 0.0f, 0.0f);
			ExtendedMatrix.rotateM(currentMatrix, 0, zrot, 0.0f, 0.0f, 1.0f);
			Matrix.translateM(currentMatrix, 0, -w, 0.0f, 0.0f);
			break;
		case RollItConstants.DIRECTION_WEST:
			Matrix.translateM(currentMatrix, 0, -w, 0.0f, 0.0f);
			ExtendedMatrix.rotateM(currentMatrix, 0, zrot, 0.0f, 0.0f, 1.0f);
			Matrix.translateM(currentMatrix, 0, w, 0.0f, 0.0f);
			break;
		default:
			break;

		}

	}

	@Override
	public void loadContent() {
		// Registers the sprite's texture with linear filtering and clamp-to-edge wrapping in the
		// shared texture manager.
		TexturesManager
		.getInstance()
		.addTexture(
				new Texture2D(getResourceId(),
						Texture2D.TextureFilter.Linear, Texture2D.TextureFilter.Linear,
						Texture2D.TextureWrap.ClampToEdge, Texture2D.TextureWrap.ClampToEdge));
	}
	
	@Override
	protected void applyDefaultCellPosition() {
		// Lifts the box by the field height plus CALAPULT_Y_SHIFT of 0.2 above the cell's own y.
		Matrix.translateM(currentMatrix, 0, cell.coordinate.x,
				cell.coordinate.y + RollItConstants.FIELD_HEIGHT + CALAPULT_Y_SHIFT,
				cell.coordinate.z);
	}

	protected void calculateAnimation() {

		// Only one axis changes per direction: north and south drive xrot, east and west drive
		// zrot; any other code leaves all angles untouched.
		switch (direction) {
		case RollItConstants.DIRECTION_NORTH:
			calculateThrowNorth();
			break;
		case RollItConstants.DIRECTION_SOUTH:
			calculateThrowSouth();
			break;
		case RollItConstants.DIRECTION_EAST:
			calculateThrowEast();
			break;
		case RollItConstants.DIRECTION_WEST:
			calculateThrowWest();
			break;

		default:
			break;
		}
	}

	private void calculateThrowWest() {
		// Profile shared by all four throws: under 0.25 the angle is 4*45*p (22.5 at 0.125), to
		// 0.5 it holds at 45, then 2*45*(1-p) gives 22.5 at 0.75 and 0 at 1, with no jump at 0.5.
		// West and south use positive angles, east and north negative.
		if (progress < 0.25) {
			zrot = totalRotation * 4 * progress;
		} else if (progress < 0.5) {
			zrot = totalRotation;
		} else {
			zrot = totalRotation * (2 * (1 - progress));
		}

	}

	private void calculateThrowEast() {

		if (progress < 0.25) {
			zrot = -totalRotation * 4 * progress;
		} else if (progress < 0.5) {
			zrot = -totalRotation;
		} else {
			zrot = -totalRotation * (2 * (1 - progress));
		}

	}

	private void calculateThrowSouth() {
		if (progress < 0.25) {
			xrot = totalRotation * 4.0f * progress;
		} else if (progress < 0.5) {
			xrot = totalRotation;
		} else {
			xrot = totalRotation * (2.0f * (1.0f - progress));
		}
	}

	private void calculateThrowNorth() {
		if (progress < 0.25) {
			xrot = -totalRotation * 4.0f * progress;
		} else if (progress < 0.5) {
			xrot = -totalRotation;
		} else {
			xrot = -totalRotation * (2.0f * (1.0f - progress));
		}
	}
	
	@Override
	protected void playAppropriateSound() {
		// Called from startMovement, so the throw sound starts together with the motion.
		playSound(throwSound, ZageCommonSettings.soundEnabled);
	}
}
