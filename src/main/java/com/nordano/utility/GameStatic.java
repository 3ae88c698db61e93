package com.nordano.utility;

import android.graphics.Point;
import android.os.Bundle;

import com.nordano.lib.utils.DebugLog;
import com.nordano.lib.utils.ScreenMetrics;
import com.nordano.rollit.gamecomponents.GameCamera;
import com.nordano.rollit.gamecomponents.RotatingCube;
import com.nordano.rollit.settings.RollItConstants;

/**
 * A class for storing static data.
 */
public class GameStatic {
	
	/* viewport data for UnProjecting 3D objects */
	public static final int[] viewport = {
		0, 0, 
		ScreenMetrics.screenWidthPix, 
		ScreenMetrics.screenHeightPix
	};

	/**
	 * Shared buffers: 16 floats hold one 4x4 matrix, and result holds 3 floats.
	 */
	public static final float[] projectionM = new float[16];
	public static final float[] result = new float[3];
	
	public static Bundle makeBundle() {
		Bundle movementBundle = new Bundle();
		movementBundle.putInt("direction", RollItConstants.DIRECTION_NONE);
		movementBundle.putInt("state", RollItConstants.MOVEMENT_NONE);
		movementBundle.putInt("strength", 1);
		movementBundle.putSerializable("current_coordinates", RotatingCube.currentCoordinates);
		movementBundle.putSerializable("middle_coordinates", RotatingCube.currentCoordinates);
		movementBundle.putSerializable("target_coordinates", RotatingCube.currentCoordinates);
		movementBundle.putFloatArray("parabola_coefficients", new float[] {0, 0, 0} );
		return movementBundle;
	}
	
	/**
	 * Check there was a big enough shift
	 * between ACTION_DOWN and ACTION_UP.
	 * 
	 * @return true if shift was big enough
	 */
	public static boolean shiftWasLongEnough(Point touchDownPoint, Point touchUpPoint) {
		boolean result;
		
		int shiftThreshold = 30;
		
		/* If the distance moved is too small, then don't start motion */
		float distMoved = (float)vectorLength2D(touchDownPoint, touchUpPoint);
		
		// A distance of exactly 30 passes, so a shift of (18, 24) gives 30 and counts as long
		// enough.
		if (distMoved < shiftThreshold) {
			result = false;
		} else {
			result = true;
		}
		
		return result;
	}

	/**
	 * Used for detecting the direction of dragging, taking the
	 * camera rotation angle into account.
	 * 
	 * @param screenAngle flat angle between two touch points
	 * @return the direction id
	 */
	public static int detectMajorDirection(float screenAngle) {
		
		float eastThreshold = 40f;
		float westMinThreshold = 140f;
		float westMaxThreshold = 180f;
		float negativeWestMinThreshold = -180f;
		float negativeWestMaxThreshold = -140f;
    	float northMinThreshold = 50f;
    	float northMaxThreshold = 130f;
    	float southMinThreshold = -130f;
    	float southMaxThreshold = -50f;
    	
    	float cameraRotationAngle = GameCamera.getInstance().getRotationAngle();
    	
    	// For example, a screen angle of 30 with a camera angle of 60 gives 90, which falls in the
    	// North range.
    	float resultAngle = limitAngle(screenAngle + cameraRotationAngle);
    	
    	/* Screen angle is rotated by the camera angle.
    	 * Angles outside all ranges give no direction.
    	 */ 
    	int direction = RollItConstants.DIRECTION_NONE;
    	
    	// Bounds are exclusive except the West ends at +-180, so gaps such as 40 to 50 give no
    	// direction.
    	if ((resultAngle > -eastThreshold) && (resultAngle < eastThreshold)) {
    		/* East */
    		direction = RollItConstants.DIRECTION_EAST;
    
    	}
    	
    	else if ((resultAngle > northMinThreshold) && (resultAngle < northMaxThreshold)) {
    		/* North */
    		direction = RollItConstants.DIRECTION_NORTH;
    	}
    	
    	else if ((resultAngle > southMinThreshold) && (resultAngle < southMaxThreshold)) {
    		/* South */
    		direction = RollItConstants.DIRECTION_SOUTH;
    	}
    	
    	else if (((resultAngle > westMinThreshold) && (resultAngle <= westMaxThreshold)) || 
    		((resultAngle >= negativeWestMinThreshold) && (resultAngle < negativeWestMaxThreshold))) {
    		
    		/* West */
    		direction = RollItConstants.DIRECTION_WEST;
    	}
    	return direction;
	}
	
	/**
	 * Checks & limits the angle to [-180...180]
	 */
	private static float limitAngle(float angle) {
		// Java % keeps the sign, so -450 becomes -90, while 270 needs the shift below: 270 - 360 =
		// -90. An angle of 540 gives 180, which is kept.
		angle %= 360f;
		if (Math.abs(angle) > 180f) {
			angle -= (angle / Math.abs(angle)) * 360f;
		}
		return angle;
	}
	
	public static double vectorLength2D(Point startPoint, Point endPoint) {
		return Math.sqrt((Math.pow((startPoint.x - endPoint.x), 2)) + 
			(Math.pow((startPoint.y - endPoint.y), 2)));
	}

	public static double flatAngle(Point startPoint, Point endPoint) {
		int sign = 1;
		// Screen y grows downward, so a drag upward gives a positive angle. acos returns radians
		// in [0, pi], and equal points give 0/0 and a NaN result.
		if (endPoint.y > startPoint.y) {
			sign = -1;
		}
		return sign * Math.acos((endPoint.x - startPoint.x) / vectorLength2D(startPoint, endPoint));
	}
	
	public static float vectorLength3D(Point3D pointA, Point3D pointB) {
		return (float)Math.sqrt(
				Math.pow(pointB.x - pointA.x, 2) +
				Math.pow(pointB.y - pointA.y, 2) +
				Math.pow(pointB.z - pointA.z, 2));
	}
	
	public static float radiusVectorLength3D(Point3D pointB) {
		return (float)Math.sqrt(
				Math.pow(pointB.x, 2) + 
				Math.pow(pointB.y, 2) + 
				Math.pow(pointB.z, 2));	
	}
	
	public static float parabola(float a, float b, float c, float x) {
		/* ax^2 + bx + c */
		return  a * x*x + b * x + c;
	}
	
	public static String getDirectionName(int directionId) {
		String name = null;
		switch (directionId) {
			case RollItConstants.DIRECTION_NONE:
				name = "NONE";
				break;
			case RollItConstants.DIRECTION_NORTH:
				name = "NORTH"; 
				break;
			case RollItConstants.DIRECTION_SOUTH:
				name = "SOUTH"; 
				break;
			case RollItConstants.DIRECTION_WEST:
				name = "WEST";
				break;
			case RollItConstants.DIRECTION_EAST:
				name = "EAST";
				break;
			default: break;
		}
		// Unknown ids return null.
		return name;
	}
	
	public static void printMatrix(String tag, float[] matrix) {
		String tag_ = "Matrix";
		if (tag != null) {
			tag_ = tag;
		}
		// Each line prints one row of a column-major matrix, using indices i, i+4, i+8 and i+12.
		DebugLog.v(tag_, 
				   "* " + matrix[0] + " ** " + matrix[4] + " ** " +
				  matrix[8] + " ** " + matrix[12] + " *");
		DebugLog.v(tag_, 
				   "* " + matrix[1] + " ** " + matrix[5] + " ** " +
				  matrix[9] + " ** " + matrix[13] + " *");
		DebugLog.v(tag_,
				   "* " + matrix[2] + " ** " + matrix[6] + " ** " +
				  matrix[10] + " ** " + matrix[14] + " *");
		DebugLog.v(tag_,
				   "* " + matrix[3] + " ** " + matrix[7] + " ** " +
				  matrix[11] + " ** " + matrix[15] + " * ");
		DebugLog.v("Delimiter", "---------------------------------");
	}

}
