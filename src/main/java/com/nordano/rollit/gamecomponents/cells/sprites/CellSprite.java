package com.nordano.rollit.gamecomponents.cells.sprites;

import android.graphics.Rect;
import android.opengl.Matrix;

import com.nordano.lib.game.ZNode;
import com.nordano.lib.managers.TexturesManager;
import com.nordano.lib.utils.BufferUtils;
import com.nordano.rollit.gamecomponents.cells.Cell;
import com.nordano.rollit.settings.RollItConstants;

import java.nio.FloatBuffer;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a cell as a textured box. The vertex and normal pointers of the cell box are set by
 * GameField before each cell is drawn; this sprite sets its texture and matrix only.
 * Faces: top, bottom, front (z+), back (z-), left (x-), right (x+), 4 vertices each, drawn as
 * triangle strips.
 */
public class CellSprite extends ZNode {

	private static final int FACES_NUMBER = 6;

	/**
	 * One normal per vertex, in the face order of the box.
	 */
	private static final float[] normals = {
		0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, // top
		0, -1, 0, 0, -1, 0, 0, -1, 0, 0, -1, 0, // bottom
		0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, // front
		0, 0, -1, 0, 0, -1, 0, 0, -1, 0, 0, -1, // back
		-1, 0, 0, -1, 0, 0, -1, 0, 0, -1, 0, 0, // left
		1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, // right
	};

	/**
	 * Shared by every box drawn in the face order above.
	 */
	public static FloatBuffer normalsBuff = BufferUtils.makeFloatBuffer(normals);

	/**
	 * A box with the given half extents, its vertices in the face order above.
	 */
	public static FloatBuffer makeBoxBuffer(float w, float h, float d) {
		return BufferUtils.makeFloatBuffer(new float[] {
			-w, h, d, w, h, d, -w, h, -d, w, h, -d, // top
			-w, -h, d, -w, -h, -d, w, -h, d, w, -h, -d, // bottom
			w, -h, d, w, h, d, -w, -h, d, -w, h, d, // front
			-w, -h, -d, -w, h, -d, w, -h, -d, w, h, -d, // back
			-w, -h, d, -w, h, d, -w, -h, -d, -w, h, -d, // left
			w, -h, -d, w, h, -d, w, -h, d, w, h, d, // right
		});
	}

	private final float[] texCoords = new float[FACES_NUMBER * 4 * 2];

	protected FloatBuffer texBuff;

	protected float[] currentMatrix = new float[16];

	protected Cell cell;

	public CellSprite(int resId) {
		super(resId, 1);
		texBuff = BufferUtils.makeFloatBuffer(texCoords);
		Matrix.setIdentityM(currentMatrix, 0);
	}

	public CellSprite(int resId, Cell cell) {
		this(resId);
		this.cell = cell;
	}

	/**
	 * Takes the atlas frame names of the top, side and bottom faces (keys RollItConstants.FACE_*)
	 * and rebuilds the texture coordinates from them.
	 */
	public void refreshTextures(HashMap<Integer, String> texturesNames) {
		TexturesManager tm = TexturesManager.getInstance();
		float width = tm.getTextureWidth(getResourceId());
		float height = tm.getTextureHeight(getResourceId());

		Rect top = tm.getRectByFrameName(texturesNames.get(RollItConstants.FACE_TOP));
		Rect side = tm.getRectByFrameName(texturesNames.get(RollItConstants.FACE_SIDE));
		Rect bottom = tm.getRectByFrameName(texturesNames.get(RollItConstants.FACE_BOTTOM));

		setFaceCoordinates(0, top, width, height);
		setFaceCoordinates(1, bottom, width, height);
		for (int face = 2; face < FACES_NUMBER; face++) {
			setFaceCoordinates(face, side, width, height);
		}
		texBuff.put(texCoords).position(0);
	}

	/**
	 * Top face vertices are front-left, front-right, back-left, back-right, so the top of the
	 * frame lies to the north. Every other face starts with its lower right corner, then upper
	 * right, lower left, upper left, as seen from outside.
	 */
	private void setFaceCoordinates(int face, Rect frame, float width, float height) {
		float left = frame.left / width;
		float right = frame.right / width;
		float top = frame.top / height;
		float bottom = frame.bottom / height;
		int i = face * 8;
		if (face == 0) {
			texCoords[i] = left; texCoords[i + 1] = bottom;
			texCoords[i + 2] = right; texCoords[i + 3] = bottom;
			texCoords[i + 4] = left; texCoords[i + 5] = top;
			texCoords[i + 6] = right; texCoords[i + 7] = top;
		} else {
			texCoords[i] = right; texCoords[i + 1] = bottom;
			texCoords[i + 2] = right; texCoords[i + 3] = top;
			texCoords[i + 4] = left; texCoords[i + 5] = bottom;
			texCoords[i + 6] = left; texCoords[i + 7] = top;
		}
	}

	public FloatBuffer getTextureCoordsBuffer() {
		return texBuff;
	}

	/**
	 * Nothing to reset in a plain cell; animated sprites reset their own state.
	 */
	public void reinitialize() {
	}

	/**
	 * The box centre sits FIELD_HEIGHT below the cell's y, so its top is 0.5 below it, where the
	 * bottom of a cube centred at the cell's y rests.
	 */
	protected void applyDefaultCellPosition() {
		Matrix.translateM(currentMatrix, 0, cell.coordinate.x,
				cell.coordinate.y + RollItConstants.FIELD_HEIGHT, cell.coordinate.z);
	}

	@Override
	public void update() {
		Matrix.setIdentityM(currentMatrix, 0);
		applyDefaultCellPosition();
	}

	@Override
	public void draw(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, getTextureGlobalIndex());
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuff);
		gl.glPushMatrix();
		gl.glMultMatrixf(currentMatrix, 0);
		for (int face = 0; face < FACES_NUMBER; face++) {
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, face * 4, 4);
		}
		gl.glPopMatrix();
	}

	@Override
	protected void createTextureBuffer() {
		// Texture coordinates come from refreshTextures
	}
}
