/*
 * Shows the background texture as a flat rectangle the size of the screen. The inner
 * BackgroundView maps a screen-sized area of the texture onto the screen when it is initialised.
 * The outer node's drawNode does nothing itself.
 */
package com.nordano.rollit.gamecomponents;

import android.graphics.Rect;

import com.nordano.lib.game.ZNode;
import com.nordano.lib.utils.ScreenMetrics;
import com.nordano.rollit.R;

import javax.microedition.khronos.opengles.GL10;

public class BackgroundQuad extends ZNode {
	
	private final int bgRef =  R.drawable.rc_gameplay_bg_texture;
	
	private BackgroundView backgroundView;
	
	public BackgroundQuad() {
		super(-1, 0);
		backgroundView = new BackgroundView(bgRef);
		
		addChild(backgroundView);
	}

	@Override
	public void update() {
	}
	
	@Override
	public void loadContent() {
		super.loadContent();
	}
	
	private class BackgroundView extends ZNode {
		
		/**
		 * Both rects read ScreenMetrics when the view is constructed; the crop takes the screen's
		 * long side as width and its short side as height.
		 */
		private Rect rectOnScreen = new Rect(0, 0, ScreenMetrics.screenWidthRip, ScreenMetrics.screenHeightRip);
		private Rect cropRectOnTexture = new Rect(0, 0, ScreenMetrics.screenLargeSidePix, ScreenMetrics.screenSmallSidePix);
		
		public BackgroundView(int resourceId) {
			super(resourceId, 0);
			setZGL(1.0f);
		}
		
		@Override
		public void initialize() {
			super.initialize();
			initWithFrame(rectOnScreen, cropRectOnTexture);
		}
	}

	@Override
	public void drawNode(GL10 gl) {
	}
}
