package com.nordano.rollit.menucomponents;

import android.opengl.Matrix;

import com.nordano.rollit.R;
import com.nordano.rollit.RollItGame;
import com.nordano.rollit.gamecomponents.cells.sprites.CellSprite;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.utility.ExtendedMatrix;

import java.nio.FloatBuffer;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * The splash screen's logo: a textured cube that makes one turn and then asks the game for the
 * main menu. Every face shows the atlas frame "logo_cube_face.png".
 */
public class BLCube extends CellSprite {

	/** Time of the turn on the splash, ms; the main menu is asked for when it is over. */
	private static final long TURNING_TIME = 2000;
	/** Distance of the cube's centre from the eye. */
	private static final float DISTANCE = 5.0f;

	private static FloatBuffer cubeBuffer = CellSprite.makeBoxBuffer(1.0f, 1.0f, 1.0f);

	private long startTime;
	/** Off until the first update of a visit to the splash. */
	private boolean clockStarted = false;

	public BLCube() {
		super(R.drawable.boolba_logo_texture);
	}

	@Override
	public void initialize() {
		super.initialize();
		HashMap<Integer, String> names = new HashMap<Integer, String>();
		names.put(RollItConstants.FACE_TOP, "logo_cube_face.png");
		names.put(RollItConstants.FACE_SIDE, "logo_cube_face.png");
		names.put(RollItConstants.FACE_BOTTOM, "logo_cube_face.png");
		refreshTextures(names);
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
		Matrix.setIdentityM(currentMatrix, 0);
		Matrix.translateM(currentMatrix, 0, 0.0f, 0.0f, -DISTANCE);
		ExtendedMatrix.rotateM(currentMatrix, 0, 360.0f * Math.min(elapsed, TURNING_TIME) / TURNING_TIME, 1.0f, 1.0f, 0.0f);

		if (elapsed >= TURNING_TIME) {
			clockStarted = false;
			parentGameScene.askGameToSwitchGameScene(RollItGame.SCENE_MAINMENU);
		}
	}

	/** The projection is a perspective already; the logo is shown unlit, in front of the eye. */
	@Override
	public void draw(GL10 gl) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, cubeBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, CellSprite.normalsBuff);
		super.draw(gl);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glEnable(GL10.GL_LIGHTING);
	}
}
