package com.nordano.lib.game;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import javax.microedition.khronos.opengles.GL10;

/**
 * One screen of the game: its components, updated and drawn in the order they were registered, and offered
 * touches in the reverse order (top first). Components' actions arrive in performAction.
 */
public abstract class GameScene {

	protected Game mainGame;

	private final int sceneId;

	/** Holds the components, so they are updated, drawn and touched as one node's children. */
	private final ZNode components = new ZNode(-1, 0);

	private Handler activityHandler;

	private boolean sceneInitialized = false;

	public GameScene(Game game, int sceneId) {
		this.mainGame = game;
		this.sceneId = sceneId;
		game.getGameScenes().put(sceneId, this);
	}

	public void registerGameComponent(ZNode node) {
		components.addChild(node);
		node.setParentGameScene(this);
	}

	public ZNode findComponentByClass(Class<?> componentClass) {
		for (ZNode node : components.children) {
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
		components.unloadContent();
	}

	public void onAfterLoad() {
	}

	public void onShow() {
		components.onShow();
	}

	public void onHide() {
		components.onHide();
	}

	public void onPause() {
		components.onPause();
	}

	public void onResume() {
		components.onResume();
	}

	public void loadContent() {
		components.loadContent();
		sceneInitialized = true;
	}

	public void update() {
		components.protectedUpdate();
	}

	public void draw(GL10 gl) {
		components.draw(gl);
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

	// Touches, points in pixels: the top component first, only visible ones that take input

	protected boolean onTouchDown(Point touchDownPoint) {
		return components.onTouchDown(touchDownPoint);
	}

	protected boolean onTouchMove(Point touchDownPoint, Point currentPoint) {
		return components.onTouchMove(touchDownPoint, currentPoint);
	}

	protected boolean onTouchUp(Point touchDownPoint, Point touchUpPoint) {
		return components.onTouchUp(touchDownPoint, touchUpPoint);
	}
}
