package com.inmobi.androidsdk.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.inmobi.androidsdk.InMobiAdDelegate;

/**
 * Stand-in for the InMobi SDK's banner view, which no registry here serves. It is inflated from a
 * layout, then initialize hands it its delegate. No network is asked: loadNewAd fills the view
 * with a plain banner built from the delegate's site id, keywords and test mode and reports the
 * request completed.
 */
public class InMobiAdView extends TextView {
	private InMobiAdDelegate delegate;
	private int adUnit;

	public InMobiAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
	}

	/** adUnit is the banner format code (9: 320x48). */
	public void initialize(Context context, InMobiAdDelegate delegate, Activity activity, int adUnit) {
		this.delegate = delegate;
		this.adUnit = adUnit;
	}

	/** Shows the banner at once and answers the delegate with adRequestCompleted. */
	public void loadNewAd() {
		setText((delegate.testMode() ? "Test ad" : "Ad") + " (site " + delegate.siteId() + ", unit " + adUnit
				+ "): " + delegate.keywords());
		delegate.adRequestCompleted(this);
	}
}
