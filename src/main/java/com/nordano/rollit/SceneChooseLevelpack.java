/*
 * Level-pack selection scene that holds one ChooseLevelpackMenu component, routes its back and
 * play actions, and tells the activity to show or hide ads as the scene appears or disappears.
 * Playing a pack reads its id from the action bundle, has the level selector load that pack, then
 * switches to that scene. initialize must run before any action arrives.
 */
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
		// This local only registers the component; the field stays null until initialize looks it
		// up by class.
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
		case RollItConstants.ACTION_BACK:
			switchToMainMenu();
			break;
		case RollItConstants.ACTION_PLAY_SELECTED_LEVELPACK:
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
		
		// If the bundle has no "level_pack_id" entry, the grass pack is used.
		int levelpackID = actionParameters.getInt(
				"level_pack_id", RollItConstants.LEVEL_PACK_GRASS);

		// getGameScene maps SCENE_CHOOSELEVEL to the level selector, so the cast holds; the pack
		// is loaded before the switch so the selector shows it on arrival.
		SceneChooseLevel chooseLevel = (SceneChooseLevel) ((RollItGame) mainGame).getGameScene(RollItGame.SCENE_CHOOSELEVEL);
		chooseLevel.loadLevelpack(levelpackID);
		
		mainGame.switchGameScene(RollItGame.SCENE_CHOOSELEVEL);
	}

	@Override
	public void onShow() {
		super.onShow();
		
		// Change view gravity
		this.changeAdsViewGravity(Gravity.RIGHT | Gravity.BOTTOM);
		// Queued after the gravity message, so the activity's handler receives the position change
		// first.
		this.sendEmptyMessageToActivity(RollItConstants.MESSAGE_SHOW_ADS);
	}
	
	@Override
	public void onHide() {
		super.onHide();
		this.sendEmptyMessageToActivity(RollItConstants.MESSAGE_HIDE_ADS);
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
