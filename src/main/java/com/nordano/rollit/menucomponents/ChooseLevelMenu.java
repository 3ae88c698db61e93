package com.nordano.rollit.menucomponents;

import android.graphics.Point;
import android.graphics.Rect;

import com.nordano.lib.elements.BLButton;
import com.nordano.lib.game.ZDrawable;
import com.nordano.lib.game.ZNode;
import com.nordano.lib.graphics.NumberView2D;
import com.nordano.lib.managers.TexturesManager;
import com.nordano.lib.transitions.TransitionMovement;
import com.nordano.lib.utils.ScreenMetrics;
import com.nordano.rollit.R;
import com.nordano.rollit.level.LevelLoader;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.rollit.settings.Settings;

import java.util.ArrayList;

/**
 * Level choice: pages of level buttons (4 x 2 a page) moved by a left and a right arrow, a back
 * arrow and a reset button. The pages lie side by side, one screen width apart, in one container
 * that slides by a screen width; input is off while it slides. Children are created in the
 * constructor, their rects applied in initialize(), the level buttons in loadCurrentLevelPack().
 */
public class ChooseLevelMenu extends ZNode {

	private static final int LEVELS_PER_PAGE = 8;
	private static final int COLUMNS = 4;
	private static final int LEVEL_BUTTON_SIZE = 64;
	private static final int LEVEL_BUTTON_GAP = 20;
	private static final int FIRST_ROW_TOP = 60;
	private static final int DIGIT_HEIGHT = 28;
	private static final long SLIDE_DURATION = 400;

	private MenuBackgroundView menuBackground;

	private int chooseLevelMenuTextureRef = R.drawable.rc_menu_texture;

	private BLButton leftArrow;
	private BLButton rightArrow;
	private BLButton backArrow;
	private BLButton resetButton;

	/** Holds the level buttons of every page. */
	private LevelsContainer levelsContainer;
	/** Level n is at index n - 1. */
	private ArrayList<BLButton> levelButtons = new ArrayList<BLButton>();

	private int currentPage = 0;
	private int pagesNumber = 0;

	/** Shows the previous page: the container moves one screen width to the right. */
	private PageSlide slideToPreviousPage;
	/** Shows the next page: the container moves one screen width to the left. */
	private PageSlide slideToNextPage;

	private String[] digitsFrameNames = new String[] { "menu_digit_0.png", "menu_digit_1.png",
			"menu_digit_2.png", "menu_digit_3.png", "menu_digit_4.png", "menu_digit_5.png",
			"menu_digit_6.png", "menu_digit_7.png", "menu_digit_8.png", "menu_digit_9.png" };

	public ChooseLevelMenu() {
		super(-1, 0);

		createBackground();
		createLevelsContainer();
		createButtons();
	}

	@Override
	public void initialize() {
		initBackground();
		initButtons();
		checkArrowsVisibility();
	}

	@Override
	public void onShow() {
		userInteractionEnabled = true;
		super.onShow();
	}

	private void createBackground() {
		menuBackground = new MenuBackgroundView(R.drawable.rc_menu_bg_texture);
		addChild(menuBackground);
	}

	private void initBackground() {
		menuBackground.initialize();
	}

	private void createLevelsContainer() {
		levelsContainer = new LevelsContainer();
		addChild(levelsContainer);

		slideToPreviousPage = new PageSlide(levelsContainer, ScreenMetrics.screenWidthRip);
		slideToNextPage = new PageSlide(levelsContainer, -ScreenMetrics.screenWidthRip);
	}

	private void createButtons() {
		leftArrow = new BLButton(chooseLevelMenuTextureRef) {
			@Override
			public void touchClickAction(Point touchDownPoint, Point touchUpPoint) {
				performAction(RollItConstants.ACTION_SCROLL_LEVELS_LEFT, null);
			}
		};
		leftArrow.touchUpSound = R.raw.click_sound;
		addChild(leftArrow);

		rightArrow = new BLButton(chooseLevelMenuTextureRef) {
			@Override
			public void touchClickAction(Point touchDownPoint, Point touchUpPoint) {
				performAction(RollItConstants.ACTION_SCROLL_LEVELS_RIGHT, null);
			}
		};
		rightArrow.touchUpSound = R.raw.click_sound;
		addChild(rightArrow);

		backArrow = new BLButton(chooseLevelMenuTextureRef) {
			@Override
			public void touchClickAction(Point touchDownPoint, Point touchUpPoint) {
				// back to the main menu
				performAction(RollItConstants.ACTION_BACK, null);
			}
		};
		backArrow.touchUpSound = R.raw.click_sound;
		addChild(backArrow);

		resetButton = new BLButton(chooseLevelMenuTextureRef) {
			@Override
			public void touchClickAction(Point touchDownPoint, Point touchUpPoint) {
				// The scene then calls resetLevelButtons.
				Settings.getInstance().resetPlayerProgress();
				performAction(RollItConstants.ACTION_RESET_LEVELS, null);
			}
		};
		resetButton.touchUpSound = R.raw.click_sound;
		addChild(resetButton);
	}

	private void initButtons() {
		TexturesManager tm = TexturesManager.getInstance();

		Rect leftRectOnTexture = tm.getRectByFrameName("menu_arrow_left.png");
		Rect leftRectOnTexture_pressed = tm.getRectByFrameName("menu_arrow_left_pressed.png");
		leftArrow.setRects(leftArrowRectOnScreen, leftRectOnTexture, leftRectOnTexture_pressed,
				leftRectOnTexture_pressed);
		leftArrow.initialize();

		Rect rightRectOnTexture = tm.getRectByFrameName("menu_arrow_right.png");
		Rect rightRectOnTexture_pressed = tm.getRectByFrameName("menu_arrow_right_pressed.png");
		rightArrow.setRects(rightArrowRectOnScreen, rightRectOnTexture, rightRectOnTexture_pressed,
				rightRectOnTexture_pressed);
		rightArrow.initialize();

		Rect backRectOnTexture = tm.getRectByFrameName("menu_button_back.png");
		Rect backRectOnTexture_pressed = tm.getRectByFrameName("menu_button_back_pressed.png");
		backArrow.setRects(backRectOnScreen, backRectOnTexture, backRectOnTexture_pressed,
				backRectOnTexture_pressed);
		backArrow.initialize();

		Rect resetRectOnTexture = tm.getRectByFrameName("menu_button_reset.png");
		Rect resetRectOnTexture_pressed = tm.getRectByFrameName("menu_button_reset_pressed.png");
		resetButton.setRects(resetRectOnScreen, resetRectOnTexture, resetRectOnTexture_pressed,
				resetRectOnTexture_pressed);
		resetButton.initialize();
	}

	/**
	 * Builds one button per level of the pack (Settings.currentLevelPackSize, set by
	 * LevelManager.setCurrentLevelPack, which the callers ran) and shows the first page.
	 */
	public void loadCurrentLevelPack(int levelPackID) {
		levelsContainer.removeLevelButtons();
		levelButtons.clear();

		for (int levelNumber = 1; levelNumber <= Settings.currentLevelPackSize; levelNumber++) {
			BLButton levelButton = createLevelButton(levelNumber);
			levelsContainer.addChild(levelButton);
			levelButtons.add(levelButton);
		}

		pagesNumber = (levelButtons.size() + LEVELS_PER_PAGE - 1) / LEVELS_PER_PAGE;
		currentPage = 0;
		checkArrowsVisibility();
	}

	private BLButton createLevelButton(final int levelNumber) {
		BLButton levelButton = new BLButton(chooseLevelMenuTextureRef) {
			@Override
			public void touchClickAction(Point touchDownPoint, Point touchUpPoint) {
				// Locked levels are disabled buttons and never get here.
				Settings.setCurrentLevel(levelNumber);
				LevelLoader.getInstance().askToLoadLevel(levelNumber);
				performAction(RollItConstants.ACTION_PLAY_SELECTED_LEVEL, null);
			}
		};
		levelButton.touchUpSound = R.raw.click_sound;

		TexturesManager tm = TexturesManager.getInstance();
		Rect rectOnTexture = tm.getRectByFrameName("menu_level_button.png");
		Rect rectOnTexture_pressed = tm.getRectByFrameName("menu_level_button_pressed.png");
		Rect rectOnTexture_locked = tm.getRectByFrameName("menu_level_button_locked.png");
		Rect rectOnScreen = getLevelButtonRectOnScreen(levelNumber);
		levelButton.setRects(rectOnScreen, rectOnTexture, rectOnTexture_pressed, rectOnTexture_locked);

		// the number centred on the button
		Point numberPointRip = new Point(rectOnScreen.centerX() - getNumberWidthRip(levelNumber) / 2,
				rectOnScreen.centerY() - DIGIT_HEIGHT / 2);
		levelButton.initializeNumberSubview(digitsFrameNames, digitsFrameNames, DIGIT_HEIGHT, numberPointRip,
				NumberView2D.ALIGN_LEFT);
		levelButton.setNumberOnButton(levelNumber);

		levelButton.setEnabled(levelNumber <= Settings.maxAvelibleLevelNumber);
		return levelButton;
	}

	/**
	 * Where level levelNumber lies with the first page shown: 4 columns and 2 rows a page, the
	 * grid centred on the screen, page p one screen width right of page p - 1.
	 */
	private Rect getLevelButtonRectOnScreen(int levelNumber) {
		int index = levelNumber - 1;
		int page = index / LEVELS_PER_PAGE;
		int column = (index % LEVELS_PER_PAGE) % COLUMNS;
		int row = (index % LEVELS_PER_PAGE) / COLUMNS;
		int gridWidth = COLUMNS * LEVEL_BUTTON_SIZE + (COLUMNS - 1) * LEVEL_BUTTON_GAP;
		int left = ScreenMetrics.screenWidthRip / 2 - gridWidth / 2 + column * (LEVEL_BUTTON_SIZE + LEVEL_BUTTON_GAP)
				+ page * ScreenMetrics.screenWidthRip;
		int top = FIRST_ROW_TOP + row * (LEVEL_BUTTON_SIZE + LEVEL_BUTTON_GAP);
		return new Rect(left, top, left + LEVEL_BUTTON_SIZE, top + LEVEL_BUTTON_SIZE);
	}

	/** Width of the number as NumberView2D draws it: each digit keeps its frame's ratio. */
	private int getNumberWidthRip(int number) {
		TexturesManager tm = TexturesManager.getInstance();
		int width = 0;
		do {
			Rect digitRect = tm.getRectByFrameName(digitsFrameNames[number % 10]);
			width += Math.round((float) digitRect.width() * DIGIT_HEIGHT / digitRect.height());
			number /= 10;
		} while (number > 0);
		return width;
	}

	public void scrollLevelsLeft() {
		if (currentPage > 0) {
			currentPage--;
			levelsContainer.setTransition(slideToPreviousPage);
			levelsContainer.startTransition();
		}
	}

	public void scrollLevelsRight() {
		if (currentPage < pagesNumber - 1) {
			currentPage++;
			levelsContainer.setTransition(slideToNextPage);
			levelsContainer.startTransition();
		}
	}

	/** No arrow past the first or the last page. */
	public void checkArrowsVisibility() {
		leftArrow.visible = currentPage > 0;
		rightArrow.visible = currentPage < pagesNumber - 1;
	}

	/** Every level shows as open or locked as Settings.maxAvelibleLevelNumber says now. */
	public void resetLevelButtons() {
		for (int i = 0; i < levelButtons.size(); i++) {
			levelButtons.get(i).setEnabled(i + 1 <= Settings.maxAvelibleLevelNumber);
		}
	}

	/**
	 * Opens the button of level Settings.maxAvelibleLevelNumber. The limit can pass the pack's size
	 * (Settings.unlockAllLevels goes to 100), then nothing changes.
	 */
	public void unlockCurrentLevel() {
		int index = Settings.maxAvelibleLevelNumber - 1;
		if (index < levelButtons.size()) {
			levelButtons.get(index).setEnabled(true);
		}
	}

	/**
	 * A ZNode moves only its own frame, so this container moves its children with it: the level
	 * buttons (and their numbers) keep their places relative to it.
	 */
	private class LevelsContainer extends ZNode {

		private Rect frameInRip = new Rect(0, 0, ScreenMetrics.screenWidthRip, ScreenMetrics.screenHeightRip);

		public LevelsContainer() {
			super(-1, 0);
		}

		/** Back at the first page, without buttons; a slide still running ends here. */
		public void removeLevelButtons() {
			resetTransition();
			children.clear();
			frameInRip.offsetTo(0, 0);
		}

		@Override
		public void setPositionInRip(int x, int y) {
			int dx = x - frameInRip.left;
			int dy = y - frameInRip.top;
			frameInRip.offsetTo(x, y);
			for (ZNode child : children) {
				Rect childFrame = child.getFrameInRip();
				child.setPositionInRip(childFrame.left + dx, childFrame.top + dy);
			}
		}

		@Override
		public Rect getFrameInRip() {
			return new Rect(frameInRip);
		}
	}

	/**
	 * Slides the levels container by shiftX and leaves it exactly there. Input is off while it
	 * moves: ACTION_DISABLE_USER_INPUT at the start; ACTION_APPLY_BUTTONS_MOVEMENT_FINISH at the
	 * end, when the scene turns input back on and checks the arrows.
	 */
	private class PageSlide extends TransitionMovement {

		public PageSlide(ZDrawable parent, float shiftX) {
			super(parent);
			initialize(0, shiftX, 0, 0, 1, SLIDE_DURATION, true);
		}

		@Override
		public void onTransitionStart() {
			super.onTransitionStart();
			performAction(RollItConstants.ACTION_DISABLE_USER_INPUT, null);
		}

		@Override
		public void onTransitionStop() {
			// super puts the container at the end shift and resets, so the slide can start again
			super.onTransitionStop();
			performAction(RollItConstants.ACTION_APPLY_BUTTONS_MOVEMENT_FINISH, null);
		}
	}

	/**
	 * Field initializers run before the constructor body, so these rects use screenWidthRip as it
	 * is when the menu is built. With a width of 480: arrows 64 x 64 at x 8 and 408, y 102 to 166;
	 * back at the bottom left, reset at the bottom right.
	 */
	private Rect leftArrowRectOnScreen = new Rect(8, 102, 72, 166);
	private Rect rightArrowRectOnScreen = new Rect(ScreenMetrics.screenWidthRip - 72, 102, ScreenMetrics.screenWidthRip - 8, 166);
	private Rect backRectOnScreen = new Rect(10, 265, 110, 310);
	private Rect resetRectOnScreen = new Rect(ScreenMetrics.screenWidthRip - 110, 265, ScreenMetrics.screenWidthRip - 10, 310);
}
