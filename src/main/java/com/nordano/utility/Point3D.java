package com.nordano.utility;

import java.io.Serializable;

/**
 * A point or vector in 3D space. Serializable, since it travels in Bundles.
 */
public class Point3D implements Serializable {

	private static final long serialVersionUID = 1L;

	public float x, y, z;

	public Point3D() {
	}

	public Point3D(float x, float y, float z) {
		set(x, y, z);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(Point3D point) {
		set(point.x, point.y, point.z);
	}

	/** Negates the point in place and returns it. */
	public Point3D invert() {
		set(-x, -y, -z);
		return this;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
