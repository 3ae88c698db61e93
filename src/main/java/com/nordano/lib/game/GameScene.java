package com.nordano.lib.game;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * One screen of the game: its components, updated and drawn in the order they were registered, and offered
 * touches in the reverse order (top first). Components' actions arrive in performAction.
 */
public abstract class GameScene {

	protected Game mainGame;

	private final int sceneId;

	private final ArrayList<ZNode> components = new ArrayList<ZNode>();

	private Handler activityHandler;

	private boolean sceneInitialized = false;

	public GameScene(Game game, int sceneId) {
		this.mainGame = game;
		this.sceneId = sceneId;
		game.getGameScenes().put(sceneId, this);
	}

	public void registerGameComponent(ZNode node) {
		node.setParentGameScene(this);
		components.add(node);
	}

	public ZNode findComponentByClass(Class<?> componentClass) {
		for (ZNode node : components) {
			if (componentClass.isInstance(node)) {
				return node;
			}
		}
		return null;
	}

	public abstract void performAction(int actionCode, Bundle actionParameters);

	public void onCreate() {
	}

	public void onDestroy() {
		for (ZNode node : components) {
			node.unloadContent();
		}
	}

	public void onAfterLoad() {
	}

	public void onShow() {
		for (ZNode node : components) {
			node.onShow();
		}
	}

	public void onHide() {
		for (ZNode node : components) {
			node.onHide();
		}
	}

	public void onPause() {
		for (ZNode node : components) {
			node.onPause();
		}
	}

	public void onResume() {
		for (ZNode node : components) {
			node.onResume();
		}
	}

	public void loadContent() {
		for (ZNode node : components) {
			node.loadContent();
		}
		sceneInitialized = true;
	}

	public void update() {
		for (int i = 0; i < components.size(); i++) {
			components.get(i).protectedUpdate();
		}
	}

	public void draw(GL10 gl) {
		for (int i = 0; i < components.size(); i++) {
			components.get(i).draw(gl);
		}
	}

	public boolean isSceneInitialized() {
		return sceneInitialized;
	}

	public int getSceneId() {
		return sceneId;
	}

	public void setActivityHandler(Handler activityHandler) {
		this.activityHandler = activityHandler;
	}

	public void sendEmptyMessageToActivity(int what) {
		if (activityHandler != null) {
			activityHandler.sendEmptyMessage(what);
		}
	}

	public void sendMessageToActivity(Message msg) {
		if (activityHandler != null) {
			activityHandler.sendMessage(msg);
		}
	}

	public void askGameToSwitchGameScene(int sceneId) {
		mainGame.switchGameScene(sceneId);
	}

	// Touches, points in pixels

	protected boolean onTouchDown(Point touchDownPoint) {
		for (int i = components.size() - 1; i >= 0; i--) {
			ZNode node = components.get(i);
			if (node.visible && node.userInteractionEnabled && node.onTouchDown(touchDownPoint)) {
				return true;
			}
		}
		return false;
	}

	protected boolean onTouchMove(Point touchDownPoint, Point currentPoint) {
		for (int i = components.size() - 1; i >= 0; i--) {
			ZNode node = components.get(i);
			if (node.visible && node.userInteractionEnabled && node.onTouchMove(touchDownPoint, currentPoint)) {
				return true;
			}
		}
		return false;
	}

	protected boolean onTouchUp(Point touchDownPoint, Point touchUpPoint) {
		for (int i = components.size() - 1; i >= 0; i--) {
			ZNode node = components.get(i);
			if (node.visible && node.userInteractionEnabled && node.onTouchUp(touchDownPoint, touchUpPoint)) {
				return true;
			}
		}
		return false;
	}
}
