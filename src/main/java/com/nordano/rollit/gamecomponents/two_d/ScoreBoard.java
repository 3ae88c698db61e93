/*
 * Draws the best, steps and level labels, each with a number beside it, all from the common atlas.
 * The constructor creates the child nodes, and initialize gives them positions and frames before
 * the base initialization. Level and best are set once through initValues. Steps rise by one per
 * call to increaseStepsNumber and return to zero on restart; getStepNumber reads the steps count
 * back from its view.
 */
package com.nordano.rollit.gamecomponents.two_d;

import android.graphics.Point;
import android.graphics.Rect;

import com.nordano.lib.game.ZNode;
import com.nordano.lib.graphics.NumberView2D;
import com.nordano.lib.managers.TexturesManager;
import com.nordano.lib.utils.ScreenMetrics;
import com.nordano.rollit.R;

import javax.microedition.khronos.opengles.GL10;

public class ScoreBoard extends ZNode {	
	
	// constants
	private final int SKIP_FROM_TOP = 2;
	private final int scoreRef = R.drawable.rc_common_texture;
	private static final int DIGIT_HEIGHT = 24;
	
	// positions for views and texts
	private Point bestFixedPointOnScreenRip = new Point(85, SKIP_FROM_TOP);
	/**
	 * The steps row sits 30 below best. Both numbers start at x 85, right of labels that end at x
	 * 55 and 67.
	 */
	private Point stepsFixedPointOnScreenRip =  new Point(85, SKIP_FROM_TOP + 30);
	/**
	 * Simplifies to screenWidthRip / 2 - 1, just right of the level label, which ends at
	 * screenWidthRip / 2 - 10. For example, a width of 480 gives a label spanning 176..230 and a
	 * number at 239.
	 */
	private Point levelFixedPointOnScreenRip = new Point((ScreenMetrics.screenWidthRip / 2) - 20 + 9 + 10, SKIP_FROM_TOP);
	
	// rects for texts
	private Rect bestRectOnScreenRip = new Rect(4, SKIP_FROM_TOP, 55, SKIP_FROM_TOP + 24); 
	/**
	 * Labels are 24 tall, equal to DIGIT_HEIGHT, so each label matches the height of its number
	 * row.
	 */
	private Rect stepsRectOnScreenRip = new Rect(4, SKIP_FROM_TOP + 30, 67, SKIP_FROM_TOP + 30 + 24);
	private Rect levelRectOnScreenRip = new Rect((ScreenMetrics.screenWidthRip / 2) - 64, SKIP_FROM_TOP, (ScreenMetrics.screenWidthRip / 2) - 64 + 54, SKIP_FROM_TOP + 24);
	
	// views
	private NumberView2D bestNumberView;
	private NumberView2D stepsNumberView;	
	private NumberView2D levelNumberView;
	private ZNode bestTextView;
	private ZNode stepsTextView;
	private ZNode levelTextView;
	
	String[] digitsFramesNames = new String[] {"gameplay_digit_0.png", "gameplay_digit_1.png", "gameplay_digit_2.png",
			"gameplay_digit_3.png", "gameplay_digit_4.png", "gameplay_digit_5.png", "gameplay_digit_6.png",
			"gameplay_digit_7.png", "gameplay_digit_8.png", "gameplay_digit_9.png"}; 

	public ScoreBoard() {
		super(-1, 0);
		
		createTextViews();
		createNumberViews();
	}

	@Override
	public void initialize() {
		// Number and label views get their positions and frames before super.initialize continues.
		initNumberViews();
		initTextViews();
		super.initialize();
	}

	private void createNumberViews() {
		bestNumberView = new NumberView2D(scoreRef);
		addChild(bestNumberView, false);
		// All numbers start at 0 until initValues and step updates arrive.
		bestNumberView.setNumberToDraw(0);
		
		levelNumberView = new NumberView2D(scoreRef);
		addChild(levelNumberView, false);
		levelNumberView.setNumberToDraw(0);
		
		stepsNumberView = new NumberView2D(scoreRef);
		addChild(stepsNumberView);
		stepsNumberView.setNumberToDraw(0);
	}

	private void createTextViews() {
		bestTextView = new ZNode(scoreRef, 0);
		addChild(bestTextView, false);
		
		stepsTextView = new ZNode(scoreRef, 0);
		addChild(stepsTextView, false);
		
		levelTextView = new ZNode(scoreRef, 0);
		addChild(levelTextView, false);		
	}
	
	private void initNumberViews() {
		// All three share the same digit frames, indexed by digit, left-aligned from their fixed
		// point.
		bestNumberView.initNumberView(bestFixedPointOnScreenRip, digitsFramesNames, NumberView2D.ALIGN_LEFT, DIGIT_HEIGHT);
		levelNumberView.initNumberView(levelFixedPointOnScreenRip, digitsFramesNames, NumberView2D.ALIGN_LEFT, DIGIT_HEIGHT);
		stepsNumberView.initNumberView(stepsFixedPointOnScreenRip, digitsFramesNames, NumberView2D.ALIGN_LEFT, DIGIT_HEIGHT);
	}
	
	private void initTextViews() {		
		TexturesManager tm = TexturesManager.getInstance();
		Rect rectOnTexture = tm.getRectByFrameName("gameplay_label_best.png");
		bestTextView.initWithFrame(bestRectOnScreenRip, rectOnTexture);
		
		rectOnTexture = tm.getRectByFrameName("gameplay_label_steps.png");
		stepsTextView.initWithFrame(stepsRectOnScreenRip, rectOnTexture);
		
		rectOnTexture = tm.getRectByFrameName("gameplay_label_level.png");
		levelTextView.initWithFrame(levelRectOnScreenRip, rectOnTexture);
	}
	
	public void resetScore() {
		// Same effect as onLevelRestart: only steps are cleared, while level and best keep the
		// values from initValues.
		stepsNumberView.setNumberToDraw(0);
	}
	
	public void increaseStepsNumber() {
		stepsNumberView.increaseNumberToDrawBy(1);
	}

	public void onLevelRestart() {		
		stepsNumberView.setNumberToDraw(0);
	}
	
	public void initValues(int levelNumber, int best) {	
		levelNumberView.setNumberToDraw(levelNumber);
		bestNumberView.setNumberToDraw(best);
	}
	
	public int getStepNumber() {
		// The count is read back from the view, which is the only place this class keeps it.
		return stepsNumberView.getRealValue();
	}

	@Override
	public void drawNode(GL10 gl) {
		super.drawNode(gl);
	}
}
