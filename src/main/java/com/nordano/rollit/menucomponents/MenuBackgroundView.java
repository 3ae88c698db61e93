package com.nordano.rollit.menucomponents;

import android.graphics.Rect;

import com.nordano.lib.game.ZNode;
import com.nordano.lib.managers.TexturesManager;
import com.nordano.lib.utils.ScreenMetrics;

/**
 * Full-screen menu background: the whole texture stretched over the screen. Its frame is set in
 * initialize(), which must run before it is drawn.
 */
public class MenuBackgroundView extends ZNode {

	private Rect rectOnScreen = new Rect(0, 0, ScreenMetrics.screenWidthRip, ScreenMetrics.screenHeightRip);

	public MenuBackgroundView(int resourceId) {
		super(resourceId, 0);
		setZGL(1.0f);
	}

	@Override
	public void initialize() {
		super.initialize();
		TexturesManager tm = TexturesManager.getInstance();
		Rect cropRectOnTexture = new Rect(0, 0, tm.getTextureWidth(getResourceId()), tm.getTextureHeight(getResourceId()));
		initWithFrame(rectOnScreen, cropRectOnTexture);
	}
}
