/*
 * Shows the wrong-side label for about a second. show makes it visible and stamps the time;
 * update, while visible, raises ACTION_HIDE_WRONG_SIDE_TOAST once more than TOTAL_SHOW_TIME (1000
 * ms) has passed.
 */
package com.nordano.rollit.gamecomponents.two_d;

import android.graphics.Rect;

import com.nordano.lib.game.ZNode;
import com.nordano.lib.managers.TexturesManager;
import com.nordano.lib.utils.ScreenMetrics;
import com.nordano.rollit.R;
import com.nordano.rollit.settings.RollItConstants;

public class WrongSideToast extends ZNode {

	// constants
	private static final long TOTAL_SHOW_TIME = 1000;
	
	// variables
	private Rect toastRectOnScreen = new Rect((ScreenMetrics.screenLargeSideRip / 2) - 118, 75, (ScreenMetrics.screenLargeSideRip / 2) + 117, 123);
	private long showStartTime;

	public WrongSideToast() {
		super(R.drawable.rc_common_texture, 0);
	}
	
	@Override
	public void initialize() {
		Rect toastCropRectOnTexture = TexturesManager.getInstance().getRectByFrameName("gameplay_label_wrong_side.png");
		// The screen rect is 235 wide (from -118 to +117 around the middle of the long side) and
		// 48 tall (y 75 to 123).
		initWithFrame(toastRectOnScreen, toastCropRectOnTexture);
	}
	
	public void hide() {
		visible = false;
	}
	
	@Override
	public void update() {
		if (visible) {			
			long currentTime = System.currentTimeMillis();
			// visible is not cleared here, so the action is raised on every update past the limit
			// until hide is called.
			if (currentTime - showStartTime > TOTAL_SHOW_TIME) {
				performAction(RollItConstants.ACTION_HIDE_WRONG_SIDE_TOAST, null);
			}
		}
	}

	public void show() {
		visible = true;
		// Restamping on each call restarts the full 1000 ms, even if the toast is already visible.
		showStartTime = System.currentTimeMillis();
	}	
}
