/*
 * Builds the in-game controls: a camera slider, a camera check button, and restart and solve
 * buttons, all cut from one texture atlas. The constructor creates the children and their
 * transitions. initialize then assigns screen and atlas rects before the base initialization and
 * marks the camera button selected. The camera button's selection slides the slider into or out of
 * view. Restart and solve check static state on GameCamera and RotatingCube before raising actions
 * through performAction. The solve button slides in and out with two movement transitions that
 * also switch its visibility.
 */
package com.nordano.rollit.gamecomponents.two_d;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.nordano.lib.elements.BLButton;
import com.nordano.lib.elements.BLCheckButton;
import com.nordano.lib.game.ZNode;
import com.nordano.lib.graphics.NumberView2D;
import com.nordano.lib.managers.TexturesManager;
import com.nordano.lib.transitions.TransitionMovement;
import com.nordano.lib.utils.ScreenMetrics;
import com.nordano.lib.utils.ZageCommonSettings;
import com.nordano.rollit.R;
import com.nordano.rollit.gamecomponents.GameCamera;
import com.nordano.rollit.gamecomponents.RotatingCube;
import com.nordano.rollit.menucomponents.SliderTransition;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.rollit.settings.Settings;

public class InteractionBoard extends ZNode {

	// texture
	private int interactionTextureRef = R.drawable.rc_common_texture;

	// views
	private BLCheckButton cameraButton;
	private CameraSliderView cameraSliderView;
	private BLButton restartButton;
	private BLButton solveButton;

	// rects on screen
	private Rect sliderRectOnScreen = new Rect(ScreenMetrics.screenLargeSideRip - 5 - 64,
			-ScreenMetrics.screenSmallSideRip + 5 + 64 + 5, ScreenMetrics.screenLargeSideRip - 5,
			-ScreenMetrics.screenSmallSideRip + 5 + 64 + 5 + CameraSliderView.SLIDER_HEIGHT_RIP);

	/**
	 * The camera button is 64x64 in the top-right corner with a 5 margin. The slider rect above it
	 * is 64 wide and 220 tall, and its top starts at 74 - screenSmallSideRip. After sliding down
	 * by screenSmallSideRip, it sits at 74, five below this button's bottom of 69.
	 */
	private Rect cameraButtonRectOnScreen = new Rect(ScreenMetrics.screenLargeSideRip - 5 - 64, 5,
			ScreenMetrics.screenLargeSideRip - 5, 69);

	/**
	 * Restart sits left of the camera button with a 10 gap: its right edge is screenLargeSideRip -
	 * 79 and its left edge is 64 further left, spanning 5..69 vertically like the camera button.
	 */
	private Rect restartButtonRectOnScreen = new Rect(ScreenMetrics.screenLargeSideRip - 5 - 64 - 10 - 64, 5,
			ScreenMetrics.screenLargeSideRip - 5 - 64 - 10, 69);

	/**
	 * The solve button is 75 wide and 64 tall at (5, 251). hintsPointRip follows as (80 - 15, 251
	 * + 20) = (65, 271), the anchor for its hint count.
	 */
	private Rect solveButtonRectOnScreen = new Rect(5, 251, 80, 315);
	private Point hintsPointRip = new Point(solveButtonRectOnScreen.right - 15, solveButtonRectOnScreen.top + 20);
	private final long SOLVE_BUTTON_SHOW_TIME_OFFSET = 200;

	// transitions
	private SliderTransition transitionUp;
	/**
	 * Paired with transitionUp; the camera button's selection picks one of them, so the slider
	 * moves by exactly one screenSmallSideRip per toggle.
	 */
	private SliderTransition transitionDown;

	private TransitionMovement solveButtonShowing;
	private TransitionMovement solveButtonHiding;
	
	private long startTime;
	private long currentTime;
	private boolean timerStarted = false;

	// ---------------------------------------
	// methods
	// ---------------------------------------

	String[] bigDigitsFrameNames = new String[] { "gameplay_digit_big_0.png", "gameplay_digit_big_1.png",
			"gameplay_digit_big_2.png", "gameplay_digit_big_3.png", "gameplay_digit_big_4.png",
			"gameplay_digit_big_5.png", "gameplay_digit_big_6.png", "gameplay_digit_big_7.png",
			"gameplay_digit_big_8.png", "gameplay_digit_big_9.png" };

	public InteractionBoard(GameCamera gameCamera) {
		super(-1, 0);
		userInteractionEnabled = true;
		createElements(gameCamera);
		createTransitions();
	}

	private void createElements(GameCamera gameCamera) {
		// create camera slider view
		cameraSliderView = new CameraSliderView(interactionTextureRef, gameCamera);
		addChild(cameraSliderView);

		// create camera rotate button
		cameraButton = new BLCheckButton(interactionTextureRef) {
			@Override
			public void touchDownAction(Point touchDownPoint) {
				// The anonymous class reads the outer cameraButton field, which by then holds this
				// same instance, so presses are ignored while the button is disabled.
				if (cameraButton.userInteractionEnabled) {
					super.touchDownAction(touchDownPoint);
				}
			}

			@Override
			public void onSelectionChange(boolean status) {
				// Selected means shown: transitionDown moves the slider down from its start above
				// the screen, and deselecting moves it back up.
				if (status) {
					cameraSliderView.setTransition(transitionDown);
				} else {
					cameraSliderView.setTransition(transitionUp);
				}

				cameraSliderView.startTransition();
				// The camera button runs its own motionless 400 transition alongside the slider's,
				// which toggleCameraSliderState checks to avoid flipping mid-animation.
				cameraButton.startTransition();

				cameraButton.playSound(R.raw.click_sound, ZageCommonSettings.soundEnabled);
			}
		};
		addChild(cameraButton);

		// create reset button
		restartButton = new BLButton(interactionTextureRef) {
			@Override
			public void touchClickAction(Point touchDownPoint, Point touchUpPoint) {
				if (allowedToRestartLevel()) {
		            Log.i("Flurry", "reset pressed");
		            Settings.flurryResetUsed ++;
					performAction(RollItConstants.ACTION_RESTART, null);
				}
			}

			private boolean allowedToRestartLevel() {				
				// && binds tighter than ||, so MOVEMENT_FALL alone allows a restart.
				return (GameCamera.state != RollItConstants.STATE_MOVING && RotatingCube.state == RollItConstants.STATE_READY_TO_ACT
						|| RotatingCube.currentMovement == RollItConstants.MOVEMENT_FALL);
			}
		};
		addChild(restartButton);

		// create solve button
		solveButton = new BLButton(interactionTextureRef) {
			@Override
			public void touchClickAction(Point touchDownPoint, Point touchUpPoint) {
				// When solving is not allowed, the shop dialog is requested only if hints are
				// exactly zero. With hints left but the camera moving or the cube not ready, the
				// click does nothing.
				if (allowedToStartSolvingTheLevel()) {
					performAction(RollItConstants.ACTION_START_SOLVING, null);
				} else if (Settings.hintsAmount == 0) {
					performAction(RollItConstants.MESSAGE_SHOW_DIALOG_SHOP, null);
				}
			}

			private boolean allowedToStartSolvingTheLevel() {
				return (GameCamera.state != RollItConstants.STATE_MOVING && RotatingCube.state == RollItConstants.STATE_READY_TO_ACT && Settings.hintsAmount > 0);
			}
		};
		addChild(solveButton);
	}

	public void updateHintsAmount() {
		solveButton.setNumberOnButton(Settings.hintsAmount);
	}

	@Override
	public void initialize() {
		// initElements runs before super.initialize so each child already has its screen and
		// texture rects when initialization continues.
		initElements();
		super.initialize();
		cameraButton.setSelected(true);
	}

	private void createTransitions() {
		solveButtonShowing = new TransitionMovement(solveButton) {
			@Override
			public void onTransitionStart() {
				super.onTransitionStart();
				// Visibility is set at the start of showing and cleared at the end of hiding, so
				// the button stays drawn through the whole slide in either direction.
				solveButton.visible = true;
			}
		};
		// Showing and hiding use mirrored first two arguments (-150, 0 and 0, -150) with the same
		// 300 duration.
		solveButtonShowing.initialize(-150, 0, 0, 0, 1, 300, false);
		solveButtonHiding = new TransitionMovement(solveButton) {
			@Override
			public void onTransitionStop() {
				super.onTransitionStop();
				solveButton.visible = false;
			}
		};
		solveButtonHiding.initialize(0, -150, 0, 0, 1, 300, false);
		// All offsets are zero, so this moves nothing. Its 400 duration equals the slider
		// transitions', so its started/finished state tracks the slider's animation.
		SliderTransition fakeTransition = new SliderTransition(cameraButton);
		fakeTransition.initialize(0, 0, 0, 0, 1, 400, false);
		cameraButton.setTransition(fakeTransition); // motionless transition for the camera button

		transitionUp = new SliderTransition(cameraSliderView);
		// The offset of one screenSmallSideRip matches the shift CameraSliderView.initialize
		// applies when computing its visible centre and rect.
		transitionUp.initialize(0, 0, 0, -ScreenMetrics.screenSmallSideRip, 1, 400, true);

		transitionDown = new SliderTransition(cameraSliderView);
		transitionDown.initialize(0, 0, 0, ScreenMetrics.screenSmallSideRip, 1, 400, true);
	}

	private void initElements() {
		TexturesManager tm = TexturesManager.getInstance();
		
		Rect cameraButtonRectOnTexture = tm.getRectByFrameName("gameplay_button_camera_rotation.png");
		Rect cameraButtonRectOnTexture_selected = tm.getRectByFrameName("gameplay_button_camera_rotation_pressed.png");
		// The check button takes only normal and selected frames; restart and solve below pass
		// their pressed frame for both pressed slots.
		cameraButton.setRects(cameraButtonRectOnScreen, cameraButtonRectOnTexture, cameraButtonRectOnTexture_selected);

		Rect restartRectOnTexture = tm.getRectByFrameName("gameplay_button_restart.png");
		Rect restartRectOnTexture_pressed = tm.getRectByFrameName("gameplay_button_restart_pressed.png");

		restartButton.setRects(restartButtonRectOnScreen, restartRectOnTexture, restartRectOnTexture_pressed, restartRectOnTexture_pressed);

		Rect solveRectOnTexture = tm.getRectByFrameName("gameplay_button_solve.png");
		Rect solveRectOnTexture_pressed = tm.getRectByFrameName("gameplay_button_solve_pressed.png");

		solveButton.setRects(solveButtonRectOnScreen, solveRectOnTexture, solveRectOnTexture_pressed, solveRectOnTexture_pressed);
		// The same digit names are passed for both digit sets, with height 24, right-aligned at
		// hintsPointRip.
		solveButton.initializeNumberSubview(bigDigitsFrameNames, bigDigitsFrameNames, 24, hintsPointRip, NumberView2D.ALIGN_RIGHT);
		solveButton.setNumberOnButton(Settings.hintsAmount);
		// Starts hidden; only showSolveButton makes it visible, through the showing transition.
		solveButton.visible = false;

		Rect sliderRectOnTexture = tm.getRectByFrameName("gameplay_slider_camera_rotation.png");
		Rect sliderRectOnTexturePressedLow = tm.getRectByFrameName("gameplay_slider_camera_rotation_pressed_low.png");
		Rect sliderRectOnTexturePressedHigh = tm.getRectByFrameName("gameplay_slider_camera_rotation_pressed_high.png");

		// These low and high frames are the ones CameraSliderView swaps between while the finger
		// is below or above its centre.
		cameraSliderView.setRects(sliderRectOnScreen, sliderRectOnTexture, sliderRectOnTexturePressedLow,
				sliderRectOnTexturePressedHigh);
	}

	@Override
	public void update() {
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void onLevelRestart(boolean showSolveButtonIfPossible) {
		// Hides at once and moves back to (5, 251), the solve rect's top-left corner, before
		// possibly sliding in again.
		solveButton.visible = false;
		updateSolveButton();
		showSolveButtonIfPossible(showSolveButtonIfPossible);
	}

	private void updateSolveButton() {
		solveButton.setPositionInRip(5, 251);
	}

	public void toggleCameraSliderState() {
		// Flips the selection only when the camera button's transition is idle (never started, or
		// finished), so a toggle during the 400 slider animation is ignored.
		if (!cameraButton.getTransition().isStarted() || cameraButton.getTransition().isFinished()) {
			cameraButton.setSelected(!cameraButton.isSelected());
		}
	}

	private void showSolveButtonIfPossible(boolean showSolveButtonIfPossible) {
		// Shown only when RotatingCube.state is STATE_READY_TO_ACT and the caller asks.
		if ((RotatingCube.state == RollItConstants.STATE_READY_TO_ACT && showSolveButtonIfPossible)) {
			showSolveButton();
		}
	}
	
	public void showSolveButton() {
		if (solveButton != null) {
			// Refreshes the count first so the button slides in showing the current
			// Settings.hintsAmount.
			updateHintsAmount();
			solveButton.resetTransition();
			solveButton.setTransition(solveButtonShowing);
			solveButton.startTransition();
		}
	}

	public void hideSolveButton() {
		if (solveButton != null) {
			solveButton.resetTransition();
			solveButton.setTransition(solveButtonHiding);
			solveButton.startTransition();
		}
	}

	public boolean isSolveButtonVisible() {
		// True from the start of the showing slide until the end of the hiding slide.
		return solveButton.visible;
	}
}
