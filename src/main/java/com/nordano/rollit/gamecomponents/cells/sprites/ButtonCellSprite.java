/*
 * Sinks a button by PUSH_DEPTH_COEFF, holds it and lets it rise, playing the press sound at start;
 * the offset is static, shared by all buttons.
 */
package com.nordano.rollit.gamecomponents.cells.sprites;

import android.opengl.Matrix;

import com.nordano.lib.transitions.EasingType;
import com.nordano.lib.transitions.SineInterpolator;
import com.nordano.lib.utils.ZageCommonSettings;
import com.nordano.rollit.R;
import com.nordano.rollit.gamecomponents.cells.Cell;

public class ButtonCellSprite extends AnimatedCellSprite {

	private static final float PUSH_DEPTH_COEFF = 0.4f;
	public static final float ANIMATION_LENGTH_COEFF = 2.0f;

	private static float buttonYmove = 0.0f;
	private int buttonPressedSound = R.raw.gameplay_button_pressed;

	public ButtonCellSprite(int resId, Cell cell) {
		super(resId, cell);
		animationLength = 800L;
		interpolator = new SineInterpolator(EasingType.OUT);
		totalMovement = PUSH_DEPTH_COEFF;
	}

	protected void calculateAnimation() {
		// Uses a fresh, unclamped progress: up to 0.2 the interpolator input runs 0 to 1 (0.1
		// gives 0.5), to 0.5 full depth holds, then input 2*(1-progress) falls from 1 to 0.
		float progress = calculateProgress();

		if (progress <= 0.2) {
			buttonYmove = -totalMovement
					* interpolator.getInterpolation(progress * 5.0f);
		} else if (progress <= 0.5) {
			buttonYmove = -totalMovement;
		} else {
			buttonYmove =  -totalMovement
					* interpolator.getInterpolation((2.0f * (1.0f - progress)));
		}
	}

	protected void applyAnimation() {
		// Translation only; the inherited stopAnimation does not reset buttonYmove.
		Matrix.translateM(currentMatrix, 0, 0.0f, buttonYmove, 0.0f);
	}

	public static float getYmove() {
		return buttonYmove;
	}

	@Override
	protected void playAppropriateSound() {
		playSound(buttonPressedSound, ZageCommonSettings.soundEnabled);
	}
}
