package com.nordano.utility;

/**
 * Stores 3 axes next to each other and gives hold of
 * them when necessary. Also makes a Point3D of them.
 */
public class Axes {
	
	public Point3D xAxis = new Point3D(1f, 0f, 0f);
	public Point3D yAxis = new Point3D(0f, 1f, 0f);
	public Point3D zAxis = new Point3D(0f, 0f, 1f);
	
	final private Point3D temp = new Point3D();
	
	@Override
	public String toString() {
		return xAxis.toString() + yAxis.toString() + zAxis.toString();
	}
	
	/*just add axis projections */
	public Point3D toPoint3D() {
		// Adds the axes component by component, so after reset this gives (1, 1, 1). The same temp
		// object is returned and overwritten on every call.
		temp.set(xAxis.x + yAxis.x + zAxis.x,
				 xAxis.y + yAxis.y + zAxis.y,
				 xAxis.z + yAxis.z + zAxis.z);
		return temp;
	}
	
	/* sets the axes back to the unit vectors */
	public void reset() {
		xAxis.set(1f, 0f, 0f);
		yAxis.set(0f, 1f, 0f);
		zAxis.set(0f, 0f, 1f);
	}
}
