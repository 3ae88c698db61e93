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
			case 75489:
				showChooseLevelMenu();
				break;
				
			case 78965:
				sendEmptyMessageToActivity(87996);
				break;
		} 
	}
	
	@Override
	public void onResume() {
		mainMenu.userInteractionEnabled = true;
		sendEmptyMessageToActivity(1505);
	}
	
	@Override
	public void onShow() {
		// This onShow does not call super.onShow(), unlike onHide.
		mainMenu.onShow();
		
		// We need to check if user might like to rate us if current launch is bigger than...
		checkRateMe();
		
		this.sendEmptyMessageToActivity(1604);
	}
	
	@Override
	public void onHide() {
		mainMenu.onHide();
		super.onHide();
		sendEmptyMessageToActivity(1605);
	}
	
	private void checkRateMe() {
		// The request is sent from the 11th launch on, on every show, until
		// rateMeDialogHasBeenShown is set. hasCrashed changes only in checkCrash.
		if (Settings.currentLaunch > 10 && !hasCrashed) {
			if (!Settings.rateMeDialogHasBeenShown) {
				sendEmptyMessageToActivity(1443);
			}
		}
	}
	
	/** Checks if the application has crashed */
	@Deprecated
	private void checkCrash() {
		hasCrashed=ErrorReporter.getInstance().hasCrashed();
		if (hasCrashed) {
			sendEmptyMessageToActivity(1453);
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
		msg.what = 1606;
		msg.arg1 = gravity;
		
		sendMessageToActivity(msg);
	}
}
