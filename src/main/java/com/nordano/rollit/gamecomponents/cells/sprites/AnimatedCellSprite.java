/*
 * Base for cell sprites animated over a fixed time: startMovement records the start time, and each
 * update() while running turns elapsed time into progress, lets the subclass fill offsets and
 * angles in calculateAnimation, and applies them to currentMatrix through applyAnimation.
 * Subclasses set animationLength, totals and interpolator in their constructors. Stopping is
 * deferred one frame through mustStopAnimation, so the final pose is drawn first.
 */
package com.nordano.rollit.gamecomponents.cells.sprites;

import android.opengl.Matrix;
import android.view.animation.Interpolator;

import com.nordano.rollit.gamecomponents.cells.Cell;
import com.nordano.utility.ExtendedMatrix;

public abstract class AnimatedCellSprite extends CellSprite {

	/**
	 * Set on the frame where progress passes 1; the next animate call stops instead of computing a
	 * pose.
	 */
	private boolean mustStopAnimation = false;
	protected float progress;
	protected long animationLength;
	private long startAnimationTime;
	private long currentAnimationTime;

	protected float totalMovement;
	protected float totalRotation;
	protected float xmove = 0.0f;
	protected float ymove = 0.0f;
	protected float zmove = 0.0f;
	protected float xrot = 0.0f;
	protected float yrot = 0.0f;
	protected float zrot = 0.0f;

	protected boolean animationRunning = false;

	protected Interpolator interpolator;

	public AnimatedCellSprite(int resId) {
		super(resId);
	}

	public AnimatedCellSprite(int resId, Cell cell) {
		super(resId, cell);
	}

	public void startMovement() {
		setAnimationRunning(true);
		playAppropriateSound();
		startAnimationTime = System.currentTimeMillis();
	}

	public void stopAnimation() {
		xmove = 0.0f;
		ymove = 0.0f;
		zmove = 0.0f;
		xrot = 0.0f;
		yrot = 0.0f;
		zrot = 0.0f;
		setAnimationRunning(false);
	}

	public void update() {
		super.update();
		if (animationRunning) {
			animate();
		}
	}

	protected void animate() {
		if (mustStopAnimation) {
			stopAnimation();
			mustStopAnimation = false;
		} else {
			progress = calculateProgress();
			// Progress of exactly 1 matches neither branch, so the previous pose stays and the
			// stop waits for a frame above 1.
			if (progress < 1) {
				calculateAnimation();
			} else if (progress > 1) {
				progress = 1;
				calculateAnimation();
				mustStopAnimation = true;
			}
			startTransition();
		}
		applyAnimation();
	}

	/**
	 * Default transform: translation followed by rotation around the x, y and
	 * z axes. Subclasses with their own movement type override this.
	 */
	protected void applyAnimation() {
		Matrix.translateM(currentMatrix, 0, xmove, ymove, zmove);
		ExtendedMatrix.rotateM(currentMatrix, 0, xrot, 1.0f, 0.0f, 0.0f);
		ExtendedMatrix.rotateM(currentMatrix, 0, yrot, 0.0f, 1.0f, 0.0f);
		ExtendedMatrix.rotateM(currentMatrix, 0, zrot, 0.0f, 0.0f, 1.0f);
	}

	protected void playAppropriateSound() {

	}

	public boolean animationRunning() {
		return animationRunning;
	}

	protected void setAnimationRunning(boolean animationRunning) {
		this.animationRunning = animationRunning;
	}

	public void onLevelRestart() {
		stopAnimation();
	}

	protected void repeatMovement() {
		startAnimationTime = System.currentTimeMillis();
	}

	protected float calculateProgress() {
		currentAnimationTime = System.currentTimeMillis() - startAnimationTime;
		// Elapsed milliseconds over animationLength, unclamped: 400 ms into an 800 ms animation
		// gives 0.5.
		return ((float) currentAnimationTime / (float) animationLength);
	}

	protected abstract void calculateAnimation();
}
