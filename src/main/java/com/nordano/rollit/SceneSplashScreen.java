/*
 * Runs a splash scene that does nothing on show or on actions. When it is hidden, it starts the
 * main theme looping, but only if music is enabled and a SoundManager instance exists. After
 * loading, it looks up its BLCube component.
 */
package com.nordano.rollit;

import android.os.Bundle;

import com.nordano.lib.game.Game;
import com.nordano.lib.game.GameScene;
import com.nordano.lib.managers.SoundManager;
import com.nordano.lib.utils.ZageCommonSettings;
import com.nordano.rollit.menucomponents.BLCube;

public class SceneSplashScreen extends GameScene {

	private BLCube blCube;

	public SceneSplashScreen(Game creator, int sceneID) {
		super(creator, sceneID);
	}

	public void initialize() {

	}

	@Override
	public void onShow() {

	}

	@Override
	public void onHide() {
		if (ZageCommonSettings.musicEnabled) {
			SoundManager sm = SoundManager.getInstance();
			if (sm != null) {
				sm.playLoopingSound(R.raw.main_theme);
			}
		}

	}

	@Override
	public void loadContent() {
		super.loadContent();
		// The lookup runs after super.loadContent, so the component is available by then.
		findSplashComponents();
	}

	private void findSplashComponents() {
		blCube = (BLCube) findComponentByClass(BLCube.class);
	}

	@Override
	public void performAction(int actionCode, Bundle actionParameters) {
	}
}
