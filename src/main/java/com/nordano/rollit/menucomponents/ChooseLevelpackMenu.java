/*
 * Builds a menu screen node where the player picks one of two level packs or goes back. The
 * constructor creates the background and three buttons and adds them as children. The later
 * initialize call gives each one its screen rect and texture frames. A pack button click stores
 * the pack id in a shared Bundle, records it as current in Settings and LevelManager, then raises
 * the play-selected-levelpack action with that Bundle. The back button raises the back action with
 * no Bundle.
 */
package com.nordano.rollit.menucomponents;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;

import com.nordano.lib.elements.BLButton;
import com.nordano.lib.game.ZNode;
import com.nordano.lib.managers.TexturesManager;
import com.nordano.lib.utils.ScreenMetrics;
import com.nordano.rollit.R;
import com.nordano.rollit.level.LevelManager;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.rollit.settings.Settings;

public class ChooseLevelpackMenu extends ZNode {
	
	private MenuBackgroundView menuBackground;
	
	private BLButton backArrow;
	
	/**
	 * One texture backs all three buttons; each button's look comes from named frames cropped out
	 * of it in initButtons.
	 */
	private int chooseLevelpackMenuTextureRef = R.drawable.rc_menu_texture;
	
	private BLButton easyPackButton;
	private BLButton normalPackButton;
	
	/**
	 * Shared by both pack buttons: the same instance is passed on every click and each click
	 * overwrites the pack id key, so it holds only the latest choice.
	 */
	private Bundle levelPackBundle = new Bundle();
	
	public ChooseLevelpackMenu() {
		super(-1, 0);
		
		userInteractionEnabled = true;
		
		createBackground();
		createButtons();
	}
	
	/**
	 * Fills in what construction left out: the background setup and the buttons' screen rects and
	 * texture frames, which are looked up by frame name only at this point.
	 */
	@Override
	public void initialize() {		
		initBackground();
		initButtons();
	}

	private void createBackground() {
		menuBackground = new MenuBackgroundView(R.drawable.rc_menu_bg_texture);		
		addChild(menuBackground);
	}
	
	private void initBackground() {
		menuBackground.initialize();
	}
	
	private void createButtons() {		
		// The two pack buttons differ only in the id they pass. The order matters: Settings and
		// LevelManager are updated before the action fires, so whatever handles
		// ACTION_PLAY_SELECTED_LEVELPACK can already read the new current pack.
		easyPackButton = new BLButton(chooseLevelpackMenuTextureRef) {			
			@Override
			public void touchClickAction(Point touchDownPoint, Point touchUpPoint) {
				setupBundle(levelPackBundle, RollItConstants.LEVEL_PACK_GRASS);
				setupChooseLevelSceneForCurrentLevelpack(RollItConstants.LEVEL_PACK_GRASS);
				performAction(RollItConstants.ACTION_PLAY_SELECTED_LEVELPACK, levelPackBundle);
			}
		};
		easyPackButton.touchUpSound = R.raw.click_sound;
		addChild(easyPackButton);
		
		normalPackButton = new BLButton(chooseLevelpackMenuTextureRef) {
			@Override
			public void touchClickAction(Point touchDownPoint, Point touchUpPoint) {
				setupBundle(levelPackBundle, RollItConstants.LEVEL_PACK_ICE);
				setupChooseLevelSceneForCurrentLevelpack(RollItConstants.LEVEL_PACK_ICE);
				performAction(RollItConstants.ACTION_PLAY_SELECTED_LEVELPACK, levelPackBundle);
			}
		};
		normalPackButton.touchUpSound = R.raw.click_sound;
		addChild(normalPackButton);
		
		backArrow = new BLButton(chooseLevelpackMenuTextureRef) {			
			@Override
			public void touchClickAction(Point touchDownPoint, Point touchUpPoint) {
				// Passes null instead of a Bundle because going back carries no data.
				performAction(RollItConstants.ACTION_BACK, null);
			}
		};		
		backArrow.touchUpSound = R.raw.click_sound;
		addChild(backArrow);
	}
	
	private void initButtons() {
		TexturesManager tm = TexturesManager.getInstance();

		// Both pack buttons use the same play frames, so only their screen rects tell them apart.
		Rect easyPackButtonCropRectOnTexture = tm.getRectByFrameName("menu_button_play.png");
		Rect easyPackButtonCropRectOnTexture_pressed = tm.getRectByFrameName("menu_button_play_pressed.png");
		// The pressed frame fills both of the last two frame slots.
		easyPackButton.setRects(easyPackButtonRectOnScreen,
											 easyPackButtonCropRectOnTexture, easyPackButtonCropRectOnTexture_pressed,
											 easyPackButtonCropRectOnTexture_pressed);
		easyPackButton.initialize();
		
		Rect normalPackButtonCropRectOnTexture = tm.getRectByFrameName("menu_button_play.png");
		Rect normalPackButtonCropRectOnTexture_pressed = tm.getRectByFrameName("menu_button_play_pressed.png");
		normalPackButton.setRects(normalPackButtonRectOnScreen,
											 normalPackButtonCropRectOnTexture, normalPackButtonCropRectOnTexture_pressed,
											 normalPackButtonCropRectOnTexture_pressed);
		normalPackButton.initialize();
		
		Rect backCropRectOnTexture = tm.getRectByFrameName("menu_button_back.png");
		Rect backCropRectOnTexture_pressed = tm.getRectByFrameName("menu_button_back_pressed.png");
		backArrow.setRects(backRectOnScreen,
				 					backCropRectOnTexture, backCropRectOnTexture_pressed,
				 					backCropRectOnTexture_pressed);
		backArrow.initialize();
	}

	/**
	 * putInt takes an int, so the Integer is unboxed here; a null id would throw
	 * NullPointerException.
	 */
	private void setupBundle(Bundle levelPackBundle, Integer levelPackID) {
		levelPackBundle.putInt(RollItConstants.KEY_LEVEL_PACK_ID, levelPackID);
	}
	
	/**
	 * Writes the same id to both the static setting and the LevelManager so the two agree.
	 */
	private void setupChooseLevelSceneForCurrentLevelpack(Integer levelPackID) {
		Settings.currentLevelPackID = levelPackID;
		LevelManager.getInstance().setCurrentLevelPack(levelPackID);
	}
	
	/**
	 * Field initializers run before the constructor body, so these rects use screenWidthRip as it
	 * stands when the menu is built and do not follow later changes. Example: with a width of 480
	 * both pack buttons span x 140 to 340, 200 wide and 80 tall, with a gap of 20 between y 160
	 * and 180.
	 */
	private Rect easyPackButtonRectOnScreen = new Rect((ScreenMetrics.screenWidthRip / 2) - 100, 80, (ScreenMetrics.screenWidthRip / 2) + 100, 160);
	private Rect normalPackButtonRectOnScreen = new Rect((ScreenMetrics.screenWidthRip / 2) - 100, 180, (ScreenMetrics.screenWidthRip / 2) + 100, 260);
	/**
	 * Fixed in the lower left rather than centred on the screen width.
	 */
	private Rect backRectOnScreen = new Rect(10, 265, 110, 310);
	
	/**
	 * Nothing changes per frame; the menu only reacts to touches.
	 */
	@Override
	public void update() {

	}
}
