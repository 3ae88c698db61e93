package com.nordano.utility;

import android.opengl.Matrix;

/**
 * Matrix helpers that create no garbage.
 */
public class ExtendedMatrix {

	private static final float[] rotation = new float[16];
	private static final float[] result = new float[16];

	/**
	 * Rotates m in place by angle degrees about the axis (x, y, z): m = m * R.
	 */
	public static synchronized void rotateM(float[] m, int offset, float angle, float x, float y, float z) {
		if (angle == 0) {
			return;
		}
		Matrix.setRotateM(rotation, 0, angle, x, y, z);
		Matrix.multiplyMM(result, 0, m, offset, rotation, 0);
		System.arraycopy(result, 0, m, offset, 16);
	}
}
