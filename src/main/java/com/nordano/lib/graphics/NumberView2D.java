package com.nordano.lib.graphics;

import android.graphics.Point;
import android.graphics.Rect;

import com.nordano.lib.game.ZNode;
import com.nordano.lib.managers.TexturesManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a non-negative number with one atlas frame per digit. The anchor is the top of the digits and
 * their left end (ALIGN_LEFT) or right end (ALIGN_RIGHT), rip.
 * In NCONTINUOUS mode a bigger number is counted up to in update(); see setContinuousDrawingParameters.
 */
public class NumberView2D extends ZNode {

	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_RIGHT = 1;

	public enum NumberDrawingMode {
		NDISCRETE, NCONTINUOUS
	}

	public NumberDrawingMode drawingMode = NumberDrawingMode.NDISCRETE;

	private Point anchorRip = new Point();
	private int align = ALIGN_LEFT;
	private int digitHeight;
	/** Rects on texture of digits 0 to 9. */
	private Rect[] digitRects = new Rect[10];

	/** The number asked for. */
	private int number = 0;
	/** The number drawn now; below number only while counting up. */
	private int drawnValue = 0;

	private long intervalMs = 0;
	private int step = 1;
	private long lastStepTime;

	private Rect digitFrameRip = new Rect();

	public NumberView2D(int textureRef) {
		super(textureRef, 0);
	}

	/**
	 * digitFrames: the atlas frame names of digits 0 to 9; digitHeight in rip, widths keep the frames' ratio.
	 */
	public void initNumberView(Point anchorRip, String[] digitFrames, int align, int digitHeight) {
		this.anchorRip.set(anchorRip.x, anchorRip.y);
		this.align = align;
		this.digitHeight = digitHeight;
		TexturesManager tm = TexturesManager.getInstance();
		for (int d = 0; d < 10; d++) {
			digitRects[d] = tm.getRectByFrameName(digitFrames[d]);
		}
	}

	/**
	 * NDISCRETE or a smaller number: drawn at once. NCONTINUOUS and a bigger number: counted up to.
	 */
	public void setNumberToDraw(int number) {
		this.number = number;
		if (drawingMode == NumberDrawingMode.NDISCRETE || number < drawnValue) {
			drawnValue = number;
		}
		lastStepTime = System.currentTimeMillis();
	}

	public void increaseNumberToDrawBy(int delta) {
		setNumberToDraw(number + delta);
	}

	/** The drawn value jumps to the number. */
	public void increaseInstantly() {
		drawnValue = number;
	}

	/** The number asked for, not the one drawn. */
	public int getRealValue() {
		return number;
	}

	/** NCONTINUOUS counts up by step every intervalMs. */
	public void setContinuousDrawingParameters(int intervalMs, int step) {
		this.intervalMs = intervalMs;
		this.step = step;
	}

	@Override
	public void update() {
		if (drawingMode == NumberDrawingMode.NCONTINUOUS && drawnValue < number) {
			long now = System.currentTimeMillis();
			// an interval of 0 (DialogLevelResults gives it for big scores) steps every update
			long steps = intervalMs > 0 ? (now - lastStepTime) / intervalMs : 1;
			if (steps > 0) {
				drawnValue = (int) Math.min(number, drawnValue + steps * step);
				lastStepTime = intervalMs > 0 ? lastStepTime + steps * intervalMs : now;
			}
		}
	}

	@Override
	public void drawNode(GL10 gl) {
		int digits = 1;
		int divisor = 1;
		int totalWidth = digitWidth(drawnValue % 10);
		for (int rest = drawnValue / 10; rest > 0; rest /= 10) {
			digits++;
			divisor *= 10;
			totalWidth += digitWidth(rest % 10);
		}

		int x = align == ALIGN_RIGHT ? anchorRip.x - totalWidth : anchorRip.x;
		for (int i = 0; i < digits; i++) {
			int d = (drawnValue / divisor) % 10;
			int w = digitWidth(d);
			digitFrameRip.set(x, anchorRip.y, x + w, anchorRip.y + digitHeight);
			drawQuad(gl, digitFrameRip, digitRects[d]);
			x += w;
			divisor /= 10;
		}
	}

	private int digitWidth(int d) {
		Rect r = digitRects[d];
		return Math.round((float) r.width() * digitHeight / r.height());
	}
}
