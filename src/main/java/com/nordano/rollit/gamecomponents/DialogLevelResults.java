/*
 * Shows a level-complete results dialog built as a tree of textured nodes. The constructor works
 * out every screen rectangle from one background rectangle, creates the child nodes and number
 * views, and starts hidden. initialize() binds atlas frames to those rectangles and must run
 * before show(Bundle), which reads the level results, sets up counting for the score, highscore
 * and total views, shows the dialog, may reveal a hint stamp, plays a sound and logs a Flurry
 * event. Each button posts an action to the parent through performAction and then hides the
 * dialog, which zeroes the numbers again.
 */
package com.nordano.rollit.gamecomponents;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;

import com.nordano.lib.elements.BLButton;
import com.nordano.lib.game.ZNode;
import com.nordano.lib.graphics.NumberView2D;
import com.nordano.lib.graphics.NumberView2D.NumberDrawingMode;
import com.nordano.lib.managers.TexturesManager;
import com.nordano.lib.utils.DebugLog;
import com.nordano.lib.utils.ScreenMetrics;
import com.nordano.lib.utils.ZageCommonSettings;
import com.nordano.rollit.R;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.rollit.settings.Settings;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public class DialogLevelResults extends ZNode {

	/**
	 * Every child draws from this one texture atlas; initialize picks each child's region by frame
	 * name through TexturesManager.
	 */
	private final int textureRef = R.drawable.rc_common_texture;

	private TexturesManager texturesManager;
	
	private ZNode bgView;
	private ZNode hintView;
	private BLButton nextLevelButton;
	private BLButton restartButton;

	private NumberView2D scoreView;
	private NumberView2D highscoreView;
	private NumberView2D totalScoreView;
	
	private ZNode highscoreTextView;
	private ZNode scoreTextView;
	private ZNode totalTextView;
	
	/**
	 * The background rect anchors the layout: the constructor derives every other rect and point
	 * below from it.
	 */
	private Rect bgRectOnScreenRip;
	private Rect totalRectOnScreenRip;
	private Rect highscoreRectOnScreenRip;
	private Rect scoreRectOnScreenRip;
	
	private Rect hintRectOnScreenRip;
	
	private Rect nextLevelRectOnScreen;
	private Rect restartRectOnScreen;

	/**
	 * These points are the right edges of the numbers, because initialize right-aligns each number
	 * view.
	 */
	private Point totalScorePointRip;
	private Point highscorePointRip;
	private Point scorePointRip;
	
	private final int dialogSound = R.raw.level_completed;
	
	/**
	 * Both constants feed calculateDrawingSpeed, which turns a score into a per-step update time.
	 */
	private static final int SCORE_DRAW_STEP = 5;
	private static final int DRAW_TIME = 1000;
	/**
	 * Set from outside through setHintVisible; show reads it to decide whether the hint stamp
	 * appears.
	 */
	private boolean isHintVisible;

	/**
	 * Digit frame names indexed by digit value; the small set is for total and highscore, the big
	 * set for the score.
	 */
	String[] digitsFrameNames;
	
	String[] bigDigitsFrameNames;

	public DialogLevelResults() {
		super(-1, 0);

		// Both branches give a 300 by 240 box: lres spans screenWidthRip/2-160 to /2+140 and y 70
		// to 310; otherwise it spans /2-150 to /2+150 and y 30 to 270.
		if (ScreenMetrics.resolution_postfix.equals("lres")) {
			bgRectOnScreenRip = new Rect(ScreenMetrics.screenWidthRip / 2 - 160,
					70, ScreenMetrics.screenWidthRip / 2 + (300 - 20) / 2, 70 + 240);
		} else {
			bgRectOnScreenRip = new Rect(ScreenMetrics.screenWidthRip / 2 - 150,
					30, ScreenMetrics.screenWidthRip / 2 + 150, 270);
		}
		
		// The stamp is 85 wide and 176 tall, straddling the background's left edge from 45 outside
		// to 40 inside; with top 30 and height 240 the centre is 150, so it spans y 70 to 246.
		hintRectOnScreenRip = new Rect(bgRectOnScreenRip.left - 85 + 40, 
				bgRectOnScreenRip.top + bgRectOnScreenRip.height() / 2 - 80 , 
				bgRectOnScreenRip.left + 40, 
				bgRectOnScreenRip.top + bgRectOnScreenRip.height() / 2 + 96);
		
		// Rows sit at offsets 30, 60 and 100 from the top, the same tops as the label rects below,
		// so each number lines up with its label; label heights 24 and 36 match the digit heights
		// given to initNumberView.
		totalScorePointRip = new Point(bgRectOnScreenRip.right - 55, bgRectOnScreenRip.top + 30);
		highscorePointRip = new Point(bgRectOnScreenRip.right - 55, bgRectOnScreenRip.top + 60);
		scorePointRip = new Point(bgRectOnScreenRip.right - 55, bgRectOnScreenRip.top + 100);

		totalRectOnScreenRip = new Rect(
				bgRectOnScreenRip.left + 50,
				bgRectOnScreenRip.top + 30, 
				bgRectOnScreenRip.left + 50 + 56,
				bgRectOnScreenRip.top + 30 + 24);

		highscoreRectOnScreenRip = new Rect(bgRectOnScreenRip.left + 50,
				bgRectOnScreenRip.top + 60, 
				bgRectOnScreenRip.left + 50 + 106,
				bgRectOnScreenRip.top + 60 + 24);

		scoreRectOnScreenRip = new Rect(bgRectOnScreenRip.left + 50,
				bgRectOnScreenRip.top + 100, 
				bgRectOnScreenRip.left + 50 + 98,
				bgRectOnScreenRip.top + 100 + 36);

		digitsFrameNames = new String[] { "gameplay_digit_0.png", "gameplay_digit_1.png",
				"gameplay_digit_2.png", "gameplay_digit_3.png", "gameplay_digit_4.png",
				"gameplay_digit_5.png", "gameplay_digit_6.png", "gameplay_digit_7.png",
				"gameplay_digit_8.png", "gameplay_digit_9.png" };
		
		bigDigitsFrameNames = new String[] { "gameplay_digit_big_0.png", "gameplay_digit_big_1.png",
				"gameplay_digit_big_2.png", "gameplay_digit_big_3.png", "gameplay_digit_big_4.png",
				"gameplay_digit_big_5.png", "gameplay_digit_big_6.png", "gameplay_digit_big_7.png",
				"gameplay_digit_big_8.png", "gameplay_digit_big_9.png" };

		// Both buttons are 100 by 60, placed 30 above the bottom and 40 in from their side; with
		// bottom 270 they span y 180 to 240.
		nextLevelRectOnScreen = new Rect(bgRectOnScreenRip.right - 40 - 100, bgRectOnScreenRip.bottom - 30 - 60,
				bgRectOnScreenRip.right - 40, bgRectOnScreenRip.bottom - 30);

		restartRectOnScreen = new Rect(bgRectOnScreenRip.left + 40, bgRectOnScreenRip.bottom - 30 - 60,
				bgRectOnScreenRip.left + 40 + 100, bgRectOnScreenRip.bottom - 30);

		// Lets touches reach this node so the two buttons can receive clicks.
		userInteractionEnabled = true;
		createViews();
		createNumberViews();
		// Must follow createViews and createNumberViews, because setVisible writes to every child
		// field and would hit null before they exist.
		setVisible(false);
	}

	private void createViews() {
		bgView = new ZNode(textureRef, 0);
		addChild(bgView);
		
		hintView = new ZNode(textureRef, 0);
		addChild(hintView);
		
		totalTextView = new ZNode(textureRef, 0);
		addChild(totalTextView, false);

		scoreTextView = new ZNode(textureRef, 0);
		addChild(scoreTextView, false);
		
		highscoreTextView = new ZNode(textureRef, 0);
		addChild(highscoreTextView, false);

		// Anonymous subclasses route each click to this dialog's private handler.
		nextLevelButton = new BLButton(textureRef) {
			@Override
			public void touchClickAction(Point touchDownPoint, Point touchUpPoint) {
				nextLevelButtonClick();
			}
		};
		nextLevelButton.touchUpSound = R.raw.click_sound;
		addChild(nextLevelButton);

		restartButton = new BLButton(textureRef) {
			@Override
			public void touchClickAction(Point touchDownPoint, Point touchUpPoint) {
				replayButtonClick();
			}
		};
		restartButton.touchUpSound = R.raw.click_sound;
		addChild(restartButton);
	}

	private void createNumberViews() {
		
		totalScoreView = new NumberView2D(textureRef);
		addChild(totalScoreView, false);

		scoreView = new NumberView2D(textureRef);
		addChild(scoreView, false);
		
		highscoreView = new NumberView2D(textureRef);
		addChild(highscoreView, false);
	}
	
	@Override
	public void initialize() {

		texturesManager = TexturesManager.getInstance();
		
		bgView.initWithFrame(bgRectOnScreenRip, texturesManager
				.getRectByFrameName("gameplay_level_complete_dialog_bg.png"));

		hintView.initWithFrame(hintRectOnScreenRip, texturesManager.getRectByFrameName("gameplay_stamp.png"));
		
		// Passes the normal frame and then the pressed frame twice.
		nextLevelButton
				.setRects(nextLevelRectOnScreen,
						texturesManager.getRectByFrameName("gameplay_dialog_results_button_next.png"),
						texturesManager.getRectByFrameName("gameplay_dialog_results_button_next_pressed.png"),
						texturesManager.getRectByFrameName("gameplay_dialog_results_button_next_pressed.png"));

		restartButton
				.setRects(restartRectOnScreen,
						texturesManager.getRectByFrameName("gameplay_dialog_results_button_restart.png"),
						texturesManager.getRectByFrameName("gameplay_dialog_results_button_restart_pressed.png"),
						texturesManager.getRectByFrameName("gameplay_dialog_results_button_restart_pressed.png"));

		totalScoreView.initNumberView(totalScorePointRip, digitsFrameNames,
				NumberView2D.ALIGN_RIGHT, 24);

		scoreView.initNumberView(scorePointRip, bigDigitsFrameNames,
				NumberView2D.ALIGN_RIGHT, 36);
		// The score view stays in continuous mode; show switches the other two views per call.
		scoreView.drawingMode = NumberDrawingMode.NCONTINUOUS;

		highscoreView.initNumberView(highscorePointRip, digitsFrameNames,
				NumberView2D.ALIGN_RIGHT, 24);
		
	    totalTextView.initWithFrame(totalRectOnScreenRip, 
	    		texturesManager.getRectByFrameName("gameplay_label_total.png"));
	    
	    highscoreTextView.initWithFrame(highscoreRectOnScreenRip, 
	    		texturesManager.getRectByFrameName("gameplay_label_highscore.png"));
	    
	    scoreTextView.initWithFrame(scoreRectOnScreenRip, 
	    		texturesManager.getRectByFrameName("gameplay_label_score.png"));
		
		// Numbers start at zero before the base class finishes initializing.
		setAllToZero();
		
		super.initialize();
	}

	@Override
	protected void protectedUpdate() {
		// Children update only while the background is shown, so a hidden dialog does no per-frame
		// work for its number views.
		if (bgView.visible) {
			super.protectedUpdate();
		}
	}

	@Override
	public void update() {

	}

	@Override
	public void drawNode(GL10 gl) {
		// GL_REPLACE makes texels replace the incoming fragment colour, and it is set before the
		// base class draws the children.
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
		super.drawNode(gl);
	}
	
	private void nextLevelButtonClick() {
		// No payload is sent; hide then clears the dialog and resets the numbers to zero.
		performAction(RollItConstants.ACTION_PLAY_NEXT_LEVEL, null);
		hide();
	}

	private void replayButtonClick() {
		Log.i("Flurry", "reset pressed");
		
		// Counts restart uses in a static Settings field.
		Settings.flurryResetUsed++;
		performAction(RollItConstants.ACTION_RESTART, null);
		hide();
	}
	

	public void show(Bundle resultsBundle) {
		//Results bundle holds such values: 
		//		current_steps_number
		//		current_score 
		//		best_score
		//		_TOTAL_SCORE_OF_CURRENT_LEVELPACK
		//		score_improved - boolean flag which shows that achieved
		//						 score is better, than it was before
		//		was_completed_before
		//		solve_button_used
		//		current_level
		
		int currentStepsNumber = resultsBundle.getInt("current_steps_number", 0);
		// Missing keys fall back to 0 or false, and the level number to -1.
		int currentScore = resultsBundle.getInt("current_score", 0);
		int bestScore = resultsBundle.getInt("best_score", 0);
		
		int totalScore = resultsBundle.getInt("_TOTAL_SCORE_OF_CURRENT_LEVELPACK", 0);
		
		boolean scoreResultImproved = resultsBundle.getBoolean("score_improved", false);
		boolean wasCompletedBefore = resultsBundle.getBoolean("was_completed_before", false);
		boolean solveButtonUsed = resultsBundle.getBoolean("solve_button_used", false);
		
		int currentLevelNumber = resultsBundle.getInt("current_level", -1);
		
		// Example: a score of 100 gives 100/5 = 20 steps, so 1000/20 = 50 per step.
		int scoreDrawSpeed = calculateDrawingSpeed(currentScore);
		scoreView.setContinuousDrawingParameters(scoreDrawSpeed, SCORE_DRAW_STEP);
		
		if (scoreResultImproved) {
			// The total reuses the highscore's speed so both counters advance together.
			int highscoreDrawTime = calculateDrawingSpeed(bestScore);
			highscoreView.setContinuousDrawingParameters(highscoreDrawTime, SCORE_DRAW_STEP);
			totalScoreView.setContinuousDrawingParameters(highscoreDrawTime, SCORE_DRAW_STEP);
			
			totalScoreView.drawingMode = NumberDrawingMode.NDISCRETE;

			totalScoreView.setNumberToDraw(totalScore - bestScore);
			totalScoreView.increaseInstantly();
			//now view actually holds a number, total score before this level
			
			highscoreView.drawingMode = NumberDrawingMode.NCONTINUOUS;
			totalScoreView.drawingMode = NumberDrawingMode.NCONTINUOUS;
		} else {
			// Without an improvement both views use NDISCRETE.
			highscoreView.drawingMode = NumberDrawingMode.NDISCRETE;
			totalScoreView.drawingMode = NumberDrawingMode.NDISCRETE;
		}
			
		scoreView.setNumberToDraw(currentScore);
		highscoreView.setNumberToDraw(bestScore);
		totalScoreView.setNumberToDraw(totalScore);
		
		// This also turns the hint on, so the next line turns it off again before the check.
		setVisible(true);
		
		hintView.visible = false;
		// The hint appears only when enabled and the level number is a multiple of hintsRatio; a
		// hintsRatio of 0 would throw ArithmeticException, and only when the hint is enabled,
		// since && skips the modulo otherwise.
		if (isHintVisible && currentLevelNumber % Settings.hintsRatio == 0) {
			hintView.visible = true;
			Settings.hintsAmount++;
		}
		
		playSound(dialogSound, ZageCommonSettings.soundEnabled);
		
		// A missing level number reaches the event name as -1.
		sendInfoToFlurry(currentLevelNumber, currentStepsNumber, scoreResultImproved, 
							wasCompletedBefore, solveButtonUsed);
	}
	
	private int calculateDrawingSpeed(int score) {
		//SCORE_DRAW_STEP - how much score added in one step
		//DRAW_TIME - how much time needs to be spent to draw number from 0 to current
		//returns scores updating time
		
		//recalculates draw time depends on incoming number to draw
		int drawSpeed = DRAW_TIME;
		
			// Integer division: scores 0 to 9 give 1000, 100 gives 50, and any score from 5005 up
			// gives 0, because score/5 then exceeds 1000.
			if (score > SCORE_DRAW_STEP)
				drawSpeed = DRAW_TIME / (score / SCORE_DRAW_STEP);
		
		return drawSpeed;
	}
	
	private void sendInfoToFlurry(int currentLevelID, int currentStepsNumber, boolean scoreImproved, 
			boolean wasCompletedBefore, boolean solveButtonUsed) {
		DebugLog.i("Flurry", 
				"level " + currentLevelID + " completed. Steps: " + currentStepsNumber
				+". Result improved: " + scoreImproved + ". Was completed before: " + wasCompletedBefore
				+ ". Solve button used: " + solveButtonUsed);
		// Booleans are sent as the strings true or false, and the level id is appended to the
		// event name, so each level logs its own event.
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("STEPS", String.valueOf(currentStepsNumber));
		parameters.put("RESULT_IMPROVED", String.valueOf(scoreImproved));
		parameters.put("WAS_COMPLETED_BEFORE", String.valueOf(wasCompletedBefore));
		parameters.put("SOLVE_BUTTON_USED", String.valueOf(solveButtonUsed));
		FlurryAgent.onEvent("Z_LEVEL_COMPLETED_" + currentLevelID, parameters);
	}
	
	/**
	 * Hides first, then resets the targets so the next show starts from zero.
	 */
	public void hide() {
		setVisible(false);
		
		setAllToZero();	
	}
	
	/**
	 * Each child's flag is set one by one, the hint included, so show must re-decide the hint
	 * after calling this.
	 */
	private void setVisible(boolean visible) {
		this.visible = visible;
		bgView.visible = visible;
		hintView.visible = visible;
		nextLevelButton.visible = visible;
		restartButton.visible = visible;
		
		scoreView.visible = visible;
		highscoreView.visible = visible;
		totalScoreView.visible = visible;
		
		highscoreTextView.visible = visible;
		scoreTextView.visible = visible;
		totalTextView.visible = visible;
	}

	/**
	 * Only the target numbers change here; what the views show after this depends on NumberView2D.
	 */
	private void setAllToZero() {
		scoreView.setNumberToDraw(0);
		highscoreView.setNumberToDraw(0);
		totalScoreView.setNumberToDraw(0);		
	}

	/**
	 * Takes effect on the next show call, not on a dialog that is already showing.
	 */
	public void setHintVisible(boolean isHintVisible) {
		this.isHintVisible = isHintVisible; 
	}

	public boolean isHintVisible() {
		return isHintVisible;
	}
}
