package com.nordano.lib.elements;

import android.graphics.Point;
import android.graphics.Rect;

import com.nordano.lib.game.ZNode;
import com.nordano.lib.graphics.NumberView2D;
import com.nordano.lib.utils.ZageCommonSettings;

/**
 * A 2D button with normal, pressed and disabled frames, optionally with a number drawn on it.
 * touchDownAction shows the pressed frame and touchUpAction the normal one, so a subclass that
 * overrides them without super keeps the frame as it is.
 */
public class BLButton extends ZNode {

	/** Resource id played on touch up when sound is on; 0 = none. */
	public int touchUpSound = 0;

	private Rect rectOnTextureNormal;
	private Rect rectOnTexturePressed;
	private Rect rectOnTextureDisabled;
	private boolean enabled = true;

	// number subview
	private NumberView2D numberView;
	private String[] digitFrames;
	private String[] digitFramesDisabled;
	private int digitHeight;
	private Point numberAnchorRip = new Point();
	private int numberAlign;

	public BLButton(int textureRef) {
		super(textureRef, 0);
	}

	public void setRects(Rect onScreenRip, Rect normal, Rect pressed, Rect disabled) {
		rectOnTextureNormal = normal;
		rectOnTexturePressed = pressed;
		rectOnTextureDisabled = disabled;
		initWithFrame(onScreenRip, enabled ? normal : disabled);
	}

	/** A disabled button shows the disabled frame (and digits) and takes no touches. */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		setRectOnTexture(enabled ? rectOnTextureNormal : rectOnTextureDisabled);
		if (numberView != null) {
			initNumberFrames();
		}
	}

	/**
	 * Adds the number drawn on the button; the anchor (rip) moves with the button.
	 */
	public void initializeNumberSubview(String[] digitFrames, String[] digitFramesDisabled, int digitHeight,
			Point anchorRip, int align) {
		this.digitFrames = digitFrames;
		this.digitFramesDisabled = digitFramesDisabled;
		this.digitHeight = digitHeight;
		this.numberAnchorRip.set(anchorRip.x, anchorRip.y);
		this.numberAlign = align;
		if (numberView == null) {
			numberView = new NumberView2D(getResourceId());
			addChild(numberView, false);
		}
		initNumberFrames();
	}

	public void setNumberOnButton(int n) {
		numberView.setNumberToDraw(n);
	}

	private void initNumberFrames() {
		numberView.initNumberView(numberAnchorRip, enabled ? digitFrames : digitFramesDisabled, numberAlign,
				digitHeight);
	}

	@Override
	public void setPositionInRip(int x, int y) {
		Rect frame = getFrameInRip();
		super.setPositionInRip(x, y);
		if (numberView != null) {
			numberAnchorRip.offset(x - frame.left, y - frame.top);
			initNumberFrames();
		}
	}

	@Override
	protected boolean onTouchDown(Point touchDownPoint) {
		if (enabled && pointInside(touchDownPoint)) {
			touchDownAction(touchDownPoint);
			return true;
		}
		return false;
	}

	@Override
	protected boolean onTouchMove(Point touchDownPoint, Point currentPoint) {
		if (enabled && pointInside(touchDownPoint)) {
			touchMoveAction(touchDownPoint, currentPoint);
			return true;
		}
		return false;
	}

	@Override
	protected boolean onTouchUp(Point touchDownPoint, Point touchUpPoint) {
		if (enabled && pointInside(touchDownPoint)) {
			touchUpAction(touchDownPoint, touchUpPoint);
			if (touchUpSound != 0) {
				playSound(touchUpSound, ZageCommonSettings.soundEnabled);
			}
			if (pointInside(touchUpPoint)) {
				touchClickAction(touchDownPoint, touchUpPoint);
			}
			return true;
		}
		return false;
	}

	@Override
	public void touchDownAction(Point touchDownPoint) {
		setRectOnTexture(rectOnTexturePressed);
	}

	@Override
	public void touchUpAction(Point touchDownPoint, Point touchUpPoint) {
		setRectOnTexture(rectOnTextureNormal);
	}
}
