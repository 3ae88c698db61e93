package com.nordano.rollit;

import static org.junit.Assert.*;

import com.nordano.rollit.gamecomponents.DialogLevelResults;
import com.nordano.rollit.gamecomponents.RotatingCube;
import com.nordano.rollit.level.LevelLoader;
import com.nordano.rollit.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void solveLevelOne() throws Exception {
		final GameHost host = new GameHost(RollItActivity.class);
		System.out.println("scene after load " + host.game.getCurrentGameSceneId());
		Settings.setCurrentLevel(1);
		LevelLoader.getInstance().askToLoadLevel(1);
		host.idle();
		assertEquals(1, host.game.getCurrentGameSceneId());
		int hints = Settings.hintsAmount;
		final SceneGameplay gp = (SceneGameplay) host.scene(1);
		host.runFor(500);
		System.out.println("cube at " + RotatingCube.currentCoordinates + " state " + RotatingCube.state);
		gp.performAction(75487, null);
		final DialogLevelResults results = (DialogLevelResults) gp.findComponentByClass(DialogLevelResults.class);
		boolean shown = host.runUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() { return results.visible; }
		}, 20000);
		System.out.println("cube at " + RotatingCube.currentCoordinates + " state " + RotatingCube.state + " hints " + hints + "->" + Settings.hintsAmount);
		assertTrue(shown);
		assertEquals(hints - 1, Settings.hintsAmount);
	}
}
