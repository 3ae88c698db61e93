package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the AdMob SDK's banner view, which no registry here serves. No network is asked:
 * loadAd fills the view with a plain banner built from the request and reports it received.
 */
public class AdView extends TextView implements Ad {
	private final String adUnitId;
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.adUnitId = adUnitId;
		final float density = activity.getResources().getDisplayMetrics().density;
		setMinimumWidth(Math.round(size.getWidth() * density));
		setMinimumHeight(Math.round(size.getHeight() * density));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Shows the banner at once and answers the listener with onReceiveAd. */
	public void loadAd(AdRequest request) {
		setText((request.isTesting() ? "Test ad" : "Ad") + " (" + adUnitId + "): "
				+ TextUtils.join(", ", request.getKeywords()));
		if (listener != null)
			listener.onReceiveAd(this);
	}
}
