package com.nordano.lib.elements;

import android.graphics.Point;
import android.graphics.Rect;

import com.nordano.lib.game.ZNode;

/**
 * A 2D button that a click (touch down and up inside) selects or deselects. The toggle needs
 * touchDownAction to have run, so a subclass that skips super there blocks the click.
 */
public class BLCheckButton extends ZNode {

	private Rect rectOnTextureNormal;
	private Rect rectOnTextureSelected;
	private boolean selected = false;
	/** Set by touchDownAction; a touch up inside toggles only then. */
	private boolean pressed = false;

	public BLCheckButton(int textureRef) {
		super(textureRef, 0);
	}

	public void setRects(Rect onScreenRip, Rect normal, Rect selected) {
		rectOnTextureNormal = normal;
		rectOnTextureSelected = selected;
		initWithFrame(onScreenRip, this.selected ? selected : normal);
	}

	/** Shows the frame; onSelectionChange runs only when the state changes. */
	public void setSelected(boolean s) {
		boolean changed = s != selected;
		selected = s;
		setRectOnTexture(s ? rectOnTextureSelected : rectOnTextureNormal);
		if (changed) {
			onSelectionChange(s);
		}
	}

	public boolean isSelected() {
		return selected;
	}

	public void onSelectionChange(boolean selected) {
	}

	@Override
	protected boolean onTouchDown(Point touchDownPoint) {
		if (pointInside(touchDownPoint)) {
			touchDownAction(touchDownPoint);
			return true;
		}
		return false;
	}

	@Override
	protected boolean onTouchMove(Point touchDownPoint, Point currentPoint) {
		if (pointInside(touchDownPoint)) {
			touchMoveAction(touchDownPoint, currentPoint);
			return true;
		}
		return false;
	}

	@Override
	protected boolean onTouchUp(Point touchDownPoint, Point touchUpPoint) {
		if (pointInside(touchDownPoint)) {
			touchUpAction(touchDownPoint, touchUpPoint);
			if (pointInside(touchUpPoint)) {
				if (pressed) {
					setSelected(!selected);
				}
				touchClickAction(touchDownPoint, touchUpPoint);
			}
			pressed = false;
			return true;
		}
		return false;
	}

	@Override
	public void touchDownAction(Point touchDownPoint) {
		pressed = true;
	}
}
