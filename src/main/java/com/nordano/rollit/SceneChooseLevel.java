package com.nordano.rollit;

import android.os.Bundle;
import android.os.Message;

import com.nordano.lib.game.Game;
import com.nordano.lib.game.GameScene;
import com.nordano.rollit.menucomponents.ChooseLevelMenu;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.rollit.settings.Settings;

/**
 *	Main menu: level selector. 
 */
public class SceneChooseLevel extends GameScene {
	private ChooseLevelMenu chooseLevelMenu;
	
	/**
	 * Constructor
	 * @param mainGame - Game container for this scene
	 */
	public SceneChooseLevel(Game mainGame, int sceneId) {
		super(mainGame, sceneId);
		// This local shadows the field. The field is set only in initialize(), and methods using
		// it throw if called before that.
		ChooseLevelMenu chooseLevelMenu = new ChooseLevelMenu();

		registerGameComponent(chooseLevelMenu);
	}
	
	public void initialize() {
		// Initialize all objects
		chooseLevelMenu = (ChooseLevelMenu) this.findComponentByClass(ChooseLevelMenu.class);
		chooseLevelMenu.initialize();
	}
	
	@Override
	public void onResume() { 
		// Re-enables input that RollItGame.onResume disabled.
		chooseLevelMenu.userInteractionEnabled = true;
		sendEmptyMessageToActivity(RollItConstants.MESSAGE_HIDE_LOADING_TOAST);
	}

	/** Processes all actions from components */
	public void performAction(int actionCode, Bundle actionParameters) {
		
		// Unknown action codes are ignored.
		switch (actionCode) {
			case RollItConstants.ACTION_SCROLL_LEVELS_LEFT:
				scrollLevelsLeft(actionParameters);
				break;
			case RollItConstants.ACTION_SCROLL_LEVELS_RIGHT:
				scrollLevelsRight(actionParameters);
				break;
			case RollItConstants.ACTION_BACK:
				switchToMainMenu();
				break;
			case RollItConstants.ACTION_PLAY_SELECTED_LEVEL:
				playSelectedLevel(actionParameters);
				break;
			case RollItConstants.ACTION_APPLY_BUTTONS_MOVEMENT_FINISH:
				applyMovementFinished();
				break;
			case RollItConstants.ACTION_DISABLE_USER_INPUT:
				disableUserInput();
				break;
			case RollItConstants.ACTION_RESET_LEVELS:
				resetLevelButtons();
				break;
		}
	}
	
	@Override
	public void onShow() {
		super.onShow();
	}
	
	@Override
	public void onHide() {
		super.onHide();
		sendEmptyMessageToActivity(RollItConstants.MESSAGE_HIDE_ADS);
	}
	
	/** Resets levels buttons */
	private void resetLevelButtons() {
		if (chooseLevelMenu != null) {
			chooseLevelMenu.resetLevelButtons();
		}
	}
	
	/** Switches to current level gameplay */
	private void playSelectedLevel(Bundle levelParamenter) {
		// switch to gameplay mode
		mainGame.switchGameScene(RollItGame.SCENE_GAMEPLAY);
	}
	
	private void scrollLevelsLeft(Bundle actionParameters) {
		chooseLevelMenu.scrollLevelsLeft();
	}
	
	private void scrollLevelsRight(Bundle actionParameters) {
		chooseLevelMenu.scrollLevelsRight();
	}
	
	private void applyMovementFinished() {
		// Input is turned back on only when the scroll movement finishes, and the arrows are then
		// updated for the new position.
		chooseLevelMenu.userInteractionEnabled = true;
		chooseLevelMenu.checkArrowsVisibility();
	}
	
	/** Disables user input. For example, before returning to main menu we must disable user input */
	public void disableUserInput() {
		chooseLevelMenu.userInteractionEnabled = false;
	}
	
	private void switchToLevelpackMenu() {
		// Preferences are saved before leaving the scene.
		Settings.getInstance().saveSharedPreferences();
		
		// Just change current scene
		askGameToSwitchGameScene(RollItGame.SCENE_CHOOSE_LEVELPACK);
	}
	
	/** Returns to main menu */
	private void switchToMainMenu() {
		Settings.getInstance().saveSharedPreferences();
		
		// Just change current scene
		askGameToSwitchGameScene(RollItGame.SCENE_MAINMENU);
	}
	
	/** Returns this scene */
	public GameScene getInstance() {
		return this;
	}
	
	/** Unlocks current level */
	public void unlockCurrentLevel() {
		chooseLevelMenu.unlockCurrentLevel();
	}
	public void loadLevelpack(int levelPackID) {
		chooseLevelMenu.loadCurrentLevelPack(levelPackID);
	}
	
	/**
	 * Changes ads gravity
	 * @param gravity
	 */
	private void changeAdsViewGravity(int gravity) {
		Message msg = new Message();
		// The gravity travels in arg1 for the activity to apply.
		msg.what = RollItConstants.MESSAGE_CHANGE_ADS_GRAVITY;
		msg.arg1 = gravity;
		
		sendMessageToActivity(msg);
	}
}
