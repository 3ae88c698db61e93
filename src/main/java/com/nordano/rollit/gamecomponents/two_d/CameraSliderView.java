/*
 * Turns vertical drags on a slider into camera input. Touch moves and releases that begin on the
 * slider are forwarded to the camera's input processor. While the finger moves, the slider swaps
 * between its low and high pressed frames depending on whether the finger is below or above the
 * slider's visible centre. Touch downs only bump a usage counter in Settings.
 */
package com.nordano.rollit.gamecomponents.two_d;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.nordano.lib.elements.BLButton;
import com.nordano.lib.transitions.Transition;
import com.nordano.lib.utils.ScreenMetrics;
import com.nordano.rollit.gamecomponents.GameCamera;
import com.nordano.rollit.settings.Settings;

import javax.microedition.khronos.opengles.GL10;

public class CameraSliderView extends BLButton {
	
	public static final int SLIDER_HEIGHT_RIP = 220;
	/**
	 * Static, so all instances share it and each initialize overwrites it. It holds the on-screen
	 * frame after the slider has moved down by screenSmallSideRip into view.
	 */
	public static Rect rectOnScreenWhenVisibleRip = new Rect();
	public static Point centralPointWhenVisibleRip = new Point();

	private GameCamera camera;

	private Rect rectOnTexturePressedLow;
	private Rect rectOnTexturePressedHigh;

	public CameraSliderView(int textureReference, GameCamera camera) {
		super(textureReference);
		this.camera = camera;
		setZGL(0.0f);
	}

	@Override
	public void initialize() {
		super.initialize();
		// The slider's screen rect starts one small-side height above the screen, so the centre
		// used for the low/high test is shifted down by screenSmallSideRip to match where the
		// slider sits once shown.
		centralPointWhenVisibleRip.set(getCenterInRip().x, getCenterInRip().y + ScreenMetrics.screenSmallSideRip);
		rectOnScreenWhenVisibleRip = getFrameInRip();
		rectOnScreenWhenVisibleRip.bottom += ScreenMetrics.screenSmallSideRip;
		rectOnScreenWhenVisibleRip.top += ScreenMetrics.screenSmallSideRip;
	}
	
	public void setRects(Rect rectOnScreen, Rect rectOnTexture, Rect rectOnTexturePressedLow, Rect rectOnTexturePressedHigh) {
		super.setRects(rectOnScreen, rectOnTexture, rectOnTexturePressedLow, rectOnTexturePressedHigh);
		this.rectOnTexturePressedLow = rectOnTexturePressedLow;
		this.rectOnTexturePressedHigh = rectOnTexturePressedHigh;
	}

	public void startTransition() {
		super.startTransition();
	}

	public void setTransition(Transition transition) {
		super.setTransition(transition);
	}

	@Override
	protected boolean onTouchUp(Point touchDownPoint, Point touchUpPoint) {
		boolean result = false;
		// Only the down point is tested, so a drag that starts on the slider and ends elsewhere
		// still reaches the camera.
		if (pointInside(touchDownPoint)) {
			touchUpAction(touchDownPoint, touchUpPoint);
			result = true;
		}
		return result;
	}

	@Override
	protected boolean onTouchMove(Point touchDownPoint, Point currentPoint) {
		boolean result = false;
		
		// checking if current point is out of bounds
		if (pointInside(touchDownPoint) && pointInside(currentPoint)) {
			// Both points must be inside; once the finger leaves the slider, moves stop reaching
			// the camera and the frame stops changing.
			touchMoveAction(touchDownPoint, currentPoint);
			// Runs after touchMoveAction because it passes currentPoint as both source and target
			// of the pixel-to-rip conversion, so the camera sees the point before it is rewritten.
			setApprppriateTexture(currentPoint);
			result = true;
		}
		
		return result;
	}

	private void setApprppriateTexture(Point currentPoint) {
		ScreenMetrics.convertPointPixToRip(currentPoint, currentPoint);
		// A larger y (below the centre) picks the low frame and a smaller y picks the high one; a
		// point exactly on the centre keeps whichever frame is already set.
		if (currentPoint.y > centralPointWhenVisibleRip.y) {
			setRectOnTexture(rectOnTexturePressedLow);
		} else if (currentPoint.y < centralPointWhenVisibleRip.y) {
			setRectOnTexture(rectOnTexturePressedHigh);
		}
	}

	@Override
	public void drawNode(GL10 gl) {
		super.drawNode(gl);
	}

	@Override
	public void touchUpAction(Point touchDownPoint, Point touchUpPoint) {
		super.touchUpAction(touchDownPoint, touchUpPoint);
		camera.getInputProcessor().processTouchUp(touchDownPoint, touchUpPoint);
	}

	@Override
	public void touchDownAction(Point touchDownPointPix) {
        // Does not call super; its only effect is counting camera uses.
        Log.i("Flurry", "camera used");
        Settings.flurryCameraUsed ++;
	}

	@Override
	public void touchMoveAction(Point touchDownPoint, Point currentPoint) {
		camera.getInputProcessor().processTouchMove(touchDownPoint, currentPoint);
	}		
}
