package com.nordano.rollit;

import android.os.Bundle;
import android.os.Message;

import com.nordano.lib.game.Game;
import com.nordano.lib.game.GameScene;
import com.nordano.lib.utils.ErrorReporter;
import com.nordano.rollit.level.LevelManager;
import com.nordano.rollit.menucomponents.MainMenu;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.rollit.settings.Settings;

/**
 *	Main game menu. 
 */
public class SceneGameMenu extends GameScene {
	/** Main menu */
	private MainMenu mainMenu;
	/** Flag that signifies if game hasCrashed */
	private boolean hasCrashed=false;
	
	/**
	 * Constructor
	 * @param mainGame - Game container for this scene
	 */
	public SceneGameMenu(Game mainGame, int sceneId) {
		super(mainGame, sceneId);
		MainMenu rollItMenu = new MainMenu();

		registerGameComponent(rollItMenu);
	}
	
	public void initialize() {
		// Initialize all objects
		mainMenu = (MainMenu) this.findComponentByClass(MainMenu.class);
		mainMenu.initialize();
	}

	@Override
	public void performAction(int actionCode, Bundle actionParameters) {
		
		switch (actionCode) {
			
			// Unknown action codes are ignored.
			case RollItConstants.ACTION_PLAY:
				showChooseLevelMenu();
				break;
				
			case RollItConstants.ACTION_EXIT_APPLICATION:
				sendEmptyMessageToActivity(RollItConstants.MESSAGE_EXIT_APPLICATION);
				break;
		} 
	}
	
	@Override
	public void onResume() {
		mainMenu.userInteractionEnabled = true;
		sendEmptyMessageToActivity(RollItConstants.MESSAGE_HIDE_LOADING_TOAST);
	}
	
	@Override
	public void onShow() {
		// This onShow does not call super.onShow(), unlike onHide.
		mainMenu.onShow();
		
		// We need to check if user might like to rate us if current launch is bigger than...
		checkRateMe();
		
		this.sendEmptyMessageToActivity(RollItConstants.MESSAGE_SHOW_ADS);
	}
	
	@Override
	public void onHide() {
		mainMenu.onHide();
		super.onHide();
		sendEmptyMessageToActivity(RollItConstants.MESSAGE_HIDE_ADS);
	}
	
	private void checkRateMe() {
		// The request is sent from the 11th launch on, on every show, until
		// rateMeDialogHasBeenShown is set. hasCrashed changes only in checkCrash.
		if (Settings.currentLaunch > Settings.LAUNCHES_BEFORE_SHOW_RATE_ME && !hasCrashed) {
			if (!Settings.rateMeDialogHasBeenShown) {
				sendEmptyMessageToActivity(RollItConstants.MESSAGE_SHOW_DIALOG_RATEME);
			}
		}
	}
	
	/** Checks if the application has crashed */
	@Deprecated
	private void checkCrash() {
		hasCrashed=ErrorReporter.getInstance().hasCrashed();
		if (hasCrashed) {
			sendEmptyMessageToActivity(RollItConstants.MESSAGE_SHOW_DIALOG_CRASH);
		}
	}
	
	/** Switches to choose level pack page menu */
	private void showChooseLevelpackMenu() {
		// We won't do anything, just change current scene
		mainGame.switchGameScene(RollItGame.SCENE_CHOOSE_LEVELPACK);
	}
	
	/** Switches to choose level menu */
	private void showChooseLevelMenu() {
		// This path always resets to the grass pack. It updates Settings and LevelManager, then
		// loads the pack into the choose-level scene before switching to it.
		Settings.currentLevelPackID = RollItConstants.LEVEL_PACK_GRASS;
		LevelManager.getInstance().setCurrentLevelPack(Settings.currentLevelPackID);
		
		SceneChooseLevel chooseLevel = (SceneChooseLevel) ((RollItGame) mainGame).getGameScene(RollItGame.SCENE_CHOOSELEVEL);
		chooseLevel.loadLevelpack(Settings.currentLevelPackID);

		mainGame.switchGameScene(RollItGame.SCENE_CHOOSELEVEL);
	}
	
	/** Disables user input. For example, before returning to main menu we must disable user input */
	public void disableUserInput() {
		// Re-enabled by onResume.
		mainMenu.userInteractionEnabled = false;
	}
	
	/**
	 * Changes ads gravity
	 * @param gravity
	 */
	private void changeAdsViewGravity(int gravity) {
		Message msg = new Message();
		msg.what = RollItConstants.MESSAGE_CHANGE_ADS_GRAVITY;
		msg.arg1 = gravity;
		
		sendMessageToActivity(msg);
	}
}
