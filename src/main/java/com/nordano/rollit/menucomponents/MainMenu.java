/*
 * Builds the main menu: play and exit become game actions sent up through performAction, help and
 * high scores become messages to the Android activity through parentGameScene, and the two check
 * buttons flip the shared flags in ZageCommonSettings and save them through Settings. Screen rects
 * are fields fixed from ScreenMetrics.screenWidthRip when the object is built, while texture rects
 * come from TexturesManager frame names in initButtons. onShow and onHide switch touch handling on
 * and off, and onShow sets the switches from the flags again on every visit.
 */
package com.nordano.rollit.menucomponents;

import android.graphics.Point;
import android.graphics.Rect;

import com.nordano.lib.elements.BLButton;
import com.nordano.lib.elements.BLCheckButton;
import com.nordano.lib.game.ZNode;
import com.nordano.lib.managers.SoundManager;
import com.nordano.lib.managers.TexturesManager;
import com.nordano.lib.utils.ScreenMetrics;
import com.nordano.lib.utils.ZageCommonSettings;
import com.nordano.rollit.R;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.rollit.settings.Settings;

/**
 * Main menu: background, play, help, high scores and exit buttons, and the sound and music
 * switches. Children are created in the constructor; their rects and textures are applied only in
 * initialize(), which must run first.
 */
public class MainMenu extends ZNode {

	private MenuBackgroundView menuBackground;

	private int mainMenuTextureRef = R.drawable.rc_menu_texture;

	private BLButton playButton;
	private BLButton helpButton;
	private BLButton highScoresButton;
	private BLButton exitButton;

	/** Selected = on. */
	private BLCheckButton soundCheckButton;
	private BLCheckButton musicCheckButton;

	public MainMenu() {
		super(-1, 0);

		createBackground();
		createButtons();
	}

	@Override
	public void initialize() {
		initBackground();
		initButtons();
		updateCheckButtons();
	}

	@Override
	public void onShow() {
		// Touch is enabled before super.onShow, and the switches are refreshed so they match the
		// flags even if those changed while the menu was hidden.
		userInteractionEnabled = true;
		updateCheckButtons();
		super.onShow();
	}

	@Override
	public void onHide() {
		// Touch stays off while hidden; only onShow turns it back on.
		userInteractionEnabled = false;
		super.onHide();
	}

	private void createBackground() {
		menuBackground = new MenuBackgroundView(R.drawable.rc_menu_bg_texture);
		addChild(menuBackground);
	}

	private void initBackground() {
		menuBackground.initialize();
	}

	/**
	 * Each button's behaviour is an anonymous subclass overriding touchClickAction or
	 * onSelectionChange; the buttons hold no state of their own about the game.
	 */
	private void createButtons() {
		playButton = new BLButton(mainMenuTextureRef) {
			@Override
			public void touchClickAction(Point touchDownPoint, Point touchUpPoint) {
				// SceneGameMenu opens the grass pack's level choice.
				performAction(RollItConstants.ACTION_PLAY, null);
			}
		};
		playButton.touchUpSound = R.raw.click_sound;
		addChild(playButton);

		helpButton = new BLButton(mainMenuTextureRef) {
			@Override
			public void touchClickAction(Point touchDownPoint, Point touchUpPoint) {
				// help dialog
				parentGameScene.sendEmptyMessageToActivity(RollItConstants.MESSAGE_SHOW_DIALOG_HELP);
			}
		};
		helpButton.touchUpSound = R.raw.click_sound;
		addChild(helpButton);

		highScoresButton = new BLButton(mainMenuTextureRef) {
			@Override
			public void touchClickAction(Point touchDownPoint, Point touchUpPoint) {
				// The activity submits the total score and opens the leaderboard.
				parentGameScene.sendEmptyMessageToActivity(RollItConstants.MESSAGE_SHOW_HIGH_SCORES);
			}
		};
		highScoresButton.touchUpSound = R.raw.click_sound;
		addChild(highScoresButton);

		exitButton = new BLButton(mainMenuTextureRef) {
			@Override
			public void touchClickAction(Point touchDownPoint, Point touchUpPoint) {
				// ends the game
				performAction(RollItConstants.ACTION_EXIT_APPLICATION, null);
			}
		};
		exitButton.touchUpSound = R.raw.click_sound;
		addChild(exitButton);

		soundCheckButton = new BLCheckButton(mainMenuTextureRef) {
			@Override
			public void onSelectionChange(boolean selected) {
				// Setting the switch from the settings changes nothing; only a click differs.
				if (selected != ZageCommonSettings.soundEnabled) {
					// The flag changes before saveSharedPreferences so the new value is stored;
					// the click passes the new flag, so turning sound off is silent and turning it
					// on plays the click.
					ZageCommonSettings.soundEnabled = selected;
					Settings.getInstance().saveSharedPreferences();
					playSound(R.raw.click_sound, ZageCommonSettings.soundEnabled);
				}
			}
		};
		addChild(soundCheckButton);

		musicCheckButton = new BLCheckButton(mainMenuTextureRef) {
			@Override
			public void onSelectionChange(boolean selected) {
				// Same guard as the sound switch: a call with the value already in the flag does
				// nothing.
				if (selected != ZageCommonSettings.musicEnabled) {
					ZageCommonSettings.musicEnabled = selected;
					SoundManager sm = SoundManager.getInstance();
					// With no SoundManager instance the flag is still changed and saved; only
					// starting or pausing the theme is skipped.
					if (sm != null) {
						if (selected) {
							sm.playLoopingSound(R.raw.main_theme);
						} else {
							// Clearing the switch pauses the looping sounds rather than stopping
							// them.
							sm.pauseLoopingSounds();
						}
					}
					Settings.getInstance().saveSharedPreferences();
					// The click follows the sound flag, not the music flag, so toggling music
					// while sound is off plays no click.
					playSound(R.raw.click_sound, ZageCommonSettings.soundEnabled);
				}
			}
		};
		addChild(musicCheckButton);
	}

	/**
	 * Plain buttons get their pressed frame twice, as pressed and as the fourth rect (which
	 * ChooseLevelMenu fills with a locked frame); check buttons get only a normal and a selected
	 * frame.
	 */
	private void initButtons() {
		TexturesManager tm = TexturesManager.getInstance();

		Rect playRectOnTexture = tm.getRectByFrameName("menu_button_play.png");
		Rect playRectOnTexture_pressed = tm.getRectByFrameName("menu_button_play_pressed.png");
		playButton.setRects(playButtonRectOnScreen, playRectOnTexture, playRectOnTexture_pressed,
				playRectOnTexture_pressed);
		playButton.initialize();

		Rect helpRectOnTexture = tm.getRectByFrameName("menu_button_help.png");
		Rect helpRectOnTexture_pressed = tm.getRectByFrameName("menu_button_help_pressed.png");
		helpButton.setRects(helpButtonRectOnScreen, helpRectOnTexture, helpRectOnTexture_pressed,
				helpRectOnTexture_pressed);
		helpButton.initialize();

		Rect highScoresRectOnTexture = tm.getRectByFrameName("menu_button_highscores.png");
		Rect highScoresRectOnTexture_pressed = tm.getRectByFrameName("menu_button_highscores_pressed.png");
		highScoresButton.setRects(highScoresButtonRectOnScreen, highScoresRectOnTexture,
				highScoresRectOnTexture_pressed, highScoresRectOnTexture_pressed);
		highScoresButton.initialize();

		Rect exitRectOnTexture = tm.getRectByFrameName("menu_button_exit.png");
		Rect exitRectOnTexture_pressed = tm.getRectByFrameName("menu_button_exit_pressed.png");
		exitButton.setRects(exitButtonRectOnScreen, exitRectOnTexture, exitRectOnTexture_pressed,
				exitRectOnTexture_pressed);
		exitButton.initialize();

		Rect soundRectOnTexture = tm.getRectByFrameName("menu_check_sound.png");
		Rect soundRectOnTexture_selected = tm.getRectByFrameName("menu_check_sound_selected.png");
		soundCheckButton.setRects(soundCheckRectOnScreen, soundRectOnTexture, soundRectOnTexture_selected);
		soundCheckButton.initialize();

		Rect musicRectOnTexture = tm.getRectByFrameName("menu_check_music.png");
		Rect musicRectOnTexture_selected = tm.getRectByFrameName("menu_check_music_selected.png");
		musicCheckButton.setRects(musicCheckRectOnScreen, musicRectOnTexture, musicRectOnTexture_selected);
		musicCheckButton.initialize();
	}

	/** The switches show the saved settings. */
	private void updateCheckButtons() {
		soundCheckButton.setSelected(ZageCommonSettings.soundEnabled);
		musicCheckButton.setSelected(ZageCommonSettings.musicEnabled);
	}

	/**
	 * Field initializers run before the constructor body, so these rects use screenWidthRip as it
	 * is when the menu is built. With a width of 480: play, help and high scores span x 140 to 340
	 * at y 40 to 100, 110 to 170 and 180 to 240; exit is at the bottom left, the sound and music
	 * switches (64 x 64) at the bottom right.
	 */
	private Rect playButtonRectOnScreen = new Rect((ScreenMetrics.screenWidthRip / 2) - 100, 40, (ScreenMetrics.screenWidthRip / 2) + 100, 100);
	private Rect helpButtonRectOnScreen = new Rect((ScreenMetrics.screenWidthRip / 2) - 100, 110, (ScreenMetrics.screenWidthRip / 2) + 100, 170);
	private Rect highScoresButtonRectOnScreen = new Rect((ScreenMetrics.screenWidthRip / 2) - 100, 180, (ScreenMetrics.screenWidthRip / 2) + 100, 240);
	/**
	 * Same rect as the back button of ChooseLevelMenu, so exit and back sit in one place.
	 */
	private Rect exitButtonRectOnScreen = new Rect(10, 265, 110, 310);
	/**
	 * With a width of 480: the sound switch spans x 337 to 401 and the music switch x 411 to 475,
	 * both y 251 to 315, leaving a 10 gap between them and 5 from the right edge.
	 */
	private Rect soundCheckRectOnScreen = new Rect(ScreenMetrics.screenWidthRip - 5 - 64 - 10 - 64, 251, ScreenMetrics.screenWidthRip - 5 - 64 - 10, 315);
	private Rect musicCheckRectOnScreen = new Rect(ScreenMetrics.screenWidthRip - 5 - 64, 251, ScreenMetrics.screenWidthRip - 5, 315);
}
