package com.nordano.rollit.menucomponents;

import android.graphics.Rect;

import com.nordano.lib.game.ZNode;
import com.nordano.lib.managers.TexturesManager;
import com.nordano.lib.utils.BufferUtils;
import com.nordano.rollit.R;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The splash screen's logo: a textured cube that makes one turn and then asks the game for the
 * main menu. Every face shows the atlas frame "logo_cube_face.png".
 */
public class BLCube extends ZNode {

	/** Time of the turn on the splash, ms; the main menu is asked for when it is over. */
	private static final long TURNING_TIME = 2000;
	/** Distance of the cube's centre from the eye. */
	private static final float DISTANCE = 5.0f;
	private static final float HALF_SIDE = 1.0f;
	private static final int VERTICES_NUMBER = 36;

	/**
	 * The faces' corners, each seen from outside: bottom-left, bottom-right, top-right, top-left,
	 * so both triangles of a face wind counter-clockwise.
	 */
	private static final float[][] FACES = new float[][] {
		// front (z+)
		{ -1, -1, 1,   1, -1, 1,   1, 1, 1,   -1, 1, 1 },
		// back (z-)
		{ 1, -1, -1,   -1, -1, -1,   -1, 1, -1,   1, 1, -1 },
		// right (x+)
		{ 1, -1, 1,   1, -1, -1,   1, 1, -1,   1, 1, 1 },
		// left (x-)
		{ -1, -1, -1,   -1, -1, 1,   -1, 1, 1,   -1, 1, -1 },
		// top (y+)
		{ -1, 1, 1,   1, 1, 1,   1, 1, -1,   -1, 1, -1 },
		// bottom (y-)
		{ -1, -1, -1,   1, -1, -1,   1, -1, 1,   -1, -1, 1 } };

	/** Corners of the two triangles of a face, as indices into its four corners. */
	private static final int[] FACE_TRIANGLES = new int[] { 0, 1, 2, 0, 2, 3 };

	private FloatBuffer vertexBuffer;
	private FloatBuffer textureBuffer;

	/** Current turn, degrees; written by update, read by drawNode. */
	private float angle = 0.0f;

	private long startTime;
	/** Off until the first update of a visit to the splash. */
	private boolean clockStarted = false;

	public BLCube() {
		super(R.drawable.boolba_logo_texture, 1);
	}

	@Override
	public void initialize() {
		super.initialize();
		float[] vertices = new float[VERTICES_NUMBER * 3];
		int k = 0;
		for (float[] face : FACES) {
			for (int corner : FACE_TRIANGLES) {
				vertices[k++] = face[corner * 3] * HALF_SIDE;
				vertices[k++] = face[corner * 3 + 1] * HALF_SIDE;
				vertices[k++] = face[corner * 3 + 2] * HALF_SIDE;
			}
		}
		vertexBuffer = BufferUtils.makeFloatBuffer(vertices);
	}

	/**
	 * Called by loadContent once the texture is added: every face gets the logo frame, its top
	 * edge on the face's top.
	 */
	@Override
	protected void createTextureBuffer() {
		TexturesManager tm = TexturesManager.getInstance();
		Rect frame = tm.getRectByFrameName("logo_cube_face.png");
		float width = tm.getTextureWidth(getResourceId());
		float height = tm.getTextureHeight(getResourceId());
		float left = frame.left / width;
		float right = frame.right / width;
		float top = frame.top / height;
		float bottom = frame.bottom / height;
		// bottom-left, bottom-right, top-right, top-left
		float[] corners = new float[] { left, bottom, right, bottom, right, top, left, top };

		float[] texCoords = new float[VERTICES_NUMBER * 2];
		int k = 0;
		for (int f = 0; f < FACES.length; f++) {
			for (int corner : FACE_TRIANGLES) {
				texCoords[k++] = corners[corner * 2];
				texCoords[k++] = corners[corner * 2 + 1];
			}
		}
		textureBuffer = BufferUtils.makeFloatBuffer(texCoords);
	}

	/**
	 * Turns the cube once in TURNING_TIME from its first update, then asks for the main menu and
	 * stops the clock, so the next visit to the splash turns again.
	 */
	@Override
	public void update() {
		long now = System.currentTimeMillis();
		if (!clockStarted) {
			startTime = now;
			clockStarted = true;
		}
		long elapsed = now - startTime;
		angle = 360.0f * Math.min(elapsed, TURNING_TIME) / TURNING_TIME;

		if (elapsed >= TURNING_TIME) {
			clockStarted = false;
			parentGameScene.askGameToSwitchGameScene(2);
		}
	}

	/** The projection is a perspective already; the cube sits DISTANCE in front of the eye. */
	@Override
	public void drawNode(GL10 gl) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glTranslatef(0.0f, 0.0f, -DISTANCE);
		gl.glRotatef(angle, 1.0f, 1.0f, 0.0f);

		// The logo is shown unlit, lighting comes back on afterwards.
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, getTextureGlobalIndex());
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, VERTICES_NUMBER);
		gl.glEnable(GL10.GL_LIGHTING);

		gl.glPopMatrix();
	}
}
