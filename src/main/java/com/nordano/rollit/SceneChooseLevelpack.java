package com.nordano.rollit;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;

import com.nordano.lib.game.Game;
import com.nordano.lib.game.GameScene;
import com.nordano.rollit.menucomponents.ChooseLevelpackMenu;
import com.nordano.rollit.settings.RollItConstants;

/**
 *	Level pack selector. 
 */
public class SceneChooseLevelpack extends GameScene {
	/** Level pack menu */
	private ChooseLevelpackMenu chooseLevelpackMenu;
	
	/**
	 * Constructor
	 * @param mainGame - Game container for this scene
	 */
	public SceneChooseLevelpack(Game mainGame, int sceneId) {
		super(mainGame, sceneId);
		ChooseLevelpackMenu chooseLevelpackMenu = new ChooseLevelpackMenu();

		registerGameComponent(chooseLevelpackMenu);
	}
	
	public void initialize() {
		// Initialize all objects
		chooseLevelpackMenu = (ChooseLevelpackMenu) this.findComponentByClass(ChooseLevelpackMenu.class);
		chooseLevelpackMenu.initialize();
	}
	
	/** Processes all actions from components */
	public void performAction(int actionCode, Bundle actionParameters) {
		
		switch (actionCode) {
		case 77253:
			switchToMainMenu();
			break;
		case 75543:
			playSelectedLevelpack(actionParameters);
			break;
		}
	}
	
	/** Returns to main menu */
	private void switchToMainMenu() {
		// Just change current scene
		askGameToSwitchGameScene(RollItGame.SCENE_MAINMENU);
	}
	
	/** Switches to current levelpack */
	private void playSelectedLevelpack(Bundle actionParameters) {
		
		// A missing key falls back to the grass pack. actionParameters itself must not be null.
		int levelpackID = actionParameters.getInt(
				"level_pack_id", RollItConstants.LEVEL_PACK_GRASS);

		// The pack is loaded into the choose-level scene before switching, so that scene opens on
		// the chosen pack.
		SceneChooseLevel chooseLevel = (SceneChooseLevel) ((RollItGame) mainGame).getGameScene(RollItGame.SCENE_CHOOSELEVEL);
		chooseLevel.loadLevelpack(levelpackID);
		
		mainGame.switchGameScene(RollItGame.SCENE_CHOOSELEVEL);
	}

	@Override
	public void onShow() {
		// After the base onShow, the activity is asked to move ads to bottom-right, and then a
		// second message is sent.
		super.onShow();
		
		// Change view gravity
		this.changeAdsViewGravity(Gravity.RIGHT | Gravity.BOTTOM);
		this.sendEmptyMessageToActivity(1604);
	}
	
	@Override
	public void onHide() {
		super.onHide();
		this.sendEmptyMessageToActivity(1605);
	}
	
	/**
	 * Changes ads gravity
	 * @param gravity
	 */
	private void changeAdsViewGravity(int gravity) {
		Message msg = new Message();
		// The gravity travels in arg1 for the activity to apply.
		msg.what = 1606;
		msg.arg1 = gravity;
		
		sendMessageToActivity(msg);
	}
}
