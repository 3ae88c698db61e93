package com.nordano.rollit;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.nordano.lib.utils.DebugLog;
import com.nordano.lib.utils.ScreenMetrics;
import com.nordano.rollit.settings.Settings;
import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.inmobi.androidsdk.EducationType;
import com.inmobi.androidsdk.EthnicityType;
import com.inmobi.androidsdk.GenderType;
import com.inmobi.androidsdk.InMobiAdDelegate;
import com.inmobi.androidsdk.impl.InMobiAdView;
import com.nordano.rollit.settings.RollItConstants;

import java.util.Date;

/**
 * Main application activity. 
 * 
 * Added support for InMobi and AdMob ads
 *
 */
public class RollItActivity_Free extends RollItActivity implements AdListener, InMobiAdDelegate {
	
	/** Logger tag */
	public static final String TAG = RollItActivity_Free.class.getSimpleName();
	
	/** How much scene switches before we reload ads */
	private static final int SWITCH_COUNT_BEFORE_RELOADING_ADS = 10;
	
	/** InMobi site Id */
	private static final String IN_MOBI_SITE_ID = "YOUR_INMOBI_SITE_ID";
	
	/** InMobi test mode */
	private static final boolean IN_MOBI_TEST_MODE = false;
	
	/** InMobi adview */
	private InMobiAdView inMobiAdView;
	
	/** Used to count scene switches for ads */
	private static int sceneSwitchCounter = 0;
	
	
	/************************* AdMob settings ***************************/
	
	/** AdMob keywords */
	private final String AD_KEYWORDS = "online games gaming puzzle 3D  cube brain fun smart logic money rich kids children business auto cars drinks";
	
	/** If we have data from AdMob server */
	private boolean adMobReceived = false;
	
	/** AdMob request */
	private AdRequest adMobRequest;
	
	/** AdMob banner */
	private AdView adMobView;
	
	/** True if Admob testing enabled. */
	private final boolean ADMOB_TESTING = false;
	
	/** AdMob stat id*/
	private final String ADMOB_ID = "YOUR_ADMOB_PUBLISHER_ID";

	/********************************************************************/
	
	/** If we have data from InMobi server */
	private boolean inMobiReceived = false;
	
	
	/**
	 * 
	 * @return AdMob request object with test ads or regular. Depends on ADMOB_TESTING.
	 */
	public AdRequest buildAdMobRequest() {
	    // The whole keyword string is added as a single keyword. Test ads are requested only when
	    // ADMOB_TESTING is true.
	    AdRequest request = new AdRequest();
	    request.addKeyword(AD_KEYWORDS);
	    request.setTesting(ADMOB_TESTING);
	    return request;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These values are set before super.onCreate() so the base activity's onCreate already
		// sees them.
		Settings.GAME_TYPE = Settings.GAME_FREE;
		Settings.FLURRY_ID = "YOUR_FLURRY_API_KEY";

		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public void onCreateAds(FrameLayout parentGroup) {
		DebugLog.d(TAG, "onCreateAds. Ads enabled = " + Settings.ADS_ENABLED);
		if (Settings.ADS_ENABLED) {
			// Ads are built only when enabled and not on an ldpi device. Otherwise both ad views
			// stay null, so refreshAds, showAds and hideAds check for null.
			if (!isLdpiDevice) {
				createAdMobAds(parentGroup);
				createInMobiAds(parentGroup);
			}

		}
	}
	
	/**
	 * Creates AdMob ads
	 * @param parentGroup
	 */
	private void createAdMobAds(FrameLayout parentGroup) {
		// Any failure is reported to Flurry and swallowed, so the game continues without this
		// banner.
		try {
		// Create the adView
		    adMobView = new AdView(this, AdSize.BANNER, ADMOB_ID);
		
		    // Listen to the adView to see what ads we receive.
		    adMobView.setAdListener(this);

		    adMobView.setId(RollItConstants.ADS_VIEW_ID);
		
		    // Initiate a generic request to load it with an ad
		    adMobRequest = buildAdMobRequest();
		    adMobView.loadAd(adMobRequest);

		
		    // 320x50 in rip units, converted to pixels, centred at the bottom 2 rip above the
		    // edge. The InMobi view takes the same spot, so showAds keeps only one of them
		    // visible.
		    FrameLayout.LayoutParams adMobParams = new FrameLayout.LayoutParams(
					ScreenMetrics.convertRipToPixel(320), ScreenMetrics.convertRipToPixel(50));
			
			adMobParams.gravity = (Gravity.BOTTOM | Gravity.CENTER);
			adMobParams.bottomMargin = ScreenMetrics.convertRipToPixel(2);
		
			
			// Add the adView to it
			parentGroup.addView(adMobView, adMobParams);
			
			// Make it invisible by default
			adMobView.setVisibility(View.GONE);
		} catch (Exception e) {
			FlurryAgent.onError("AdmobError", Log.getStackTraceString(e), "");
		}
	}
	
	/**
	 * Creates InMobi ads
	 * @param parentGroup
	 */
	private void createInMobiAds(FrameLayout parentGroup) {
		try {
			// InMobi:
			inMobiAdView = (InMobiAdView) findViewById(R.id.adview);
			// The view comes from the layout. It is detached from parentGroup below and re-added
			// so these layout params apply.
			inMobiAdView.initialize(getApplicationContext(), this, this, 9);
			inMobiAdView.loadNewAd();
			
			// 320x48, at the same bottom-centre position as the AdMob banner.
			FrameLayout.LayoutParams inMobiParams = new FrameLayout.LayoutParams(
					ScreenMetrics.convertRipToPixel(320), ScreenMetrics.convertRipToPixel(48));
			
			inMobiParams.gravity = (Gravity.BOTTOM | Gravity.CENTER);
			inMobiParams.bottomMargin = ScreenMetrics.convertRipToPixel(2);
			
			// Remove previous view
			parentGroup.removeView(inMobiAdView);
			
			// Add the adView to it
			parentGroup.addView(inMobiAdView, inMobiParams);
			
			// Make it invisible by default
			inMobiAdView.setVisibility(View.GONE);
			
		} catch (Exception e) {
			// As with AdMob, the failure is reported and swallowed, and inMobiAdView may stay
			// null.
			e.printStackTrace();
			FlurryAgent.onError("inMobiError", Log.getStackTraceString(e), "");
		}
	}
	
	/**
	 * Refreshes all ads
	 */
	private void refreshAds() {
		// Both flags are cleared so a refreshed network counts as available only after its next
		// success callback. Until then showAds leaves current visibility unchanged.
		adMobReceived = false;
		inMobiReceived = false;
		
		if (adMobView != null) {
			// Refresh AdMob ads
			adMobView.loadAd(adMobRequest);
			DebugLog.v("DEBUG ADS", "ABMOB refreshed");
		}
		
		if (inMobiAdView != null) {
			inMobiAdView.loadNewAd();
			DebugLog.v("DEBUG ADS", "INMOBI refreshed");
		}
	}
	
	@Override
	protected void showAds() {
		if (Settings.ADS_ENABLED) {
			// The counter is static, so it survives a new activity instance in the same process.
			// Calls 1 to 9 only count. The 10th refreshes and resets to 0.
			sceneSwitchCounter++;
			
			if (sceneSwitchCounter >= SWITCH_COUNT_BEFORE_RELOADING_ADS) {
				refreshAds();
				sceneSwitchCounter = 0;
			}
			 
			// Priority to AdMob (if present)
			if (adMobReceived && adMobView != null) {
				adMobView.setVisibility(View.VISIBLE);
				if (inMobiAdView != null) inMobiAdView.setVisibility(View.GONE);
				DebugLog.v("DEBUG ADS","ADMOB SHOWN");
				// If we don't have ads from AdMob server, show InMobi
			} else if (inMobiReceived && inMobiAdView != null) {
				inMobiAdView.setVisibility(View.VISIBLE);
				if (adMobView != null) adMobView.setVisibility(View.GONE);
				DebugLog.v("DEBUG ADS","INMOBI SHOWN");
			}
		}
	}
	
	@Override
	protected void hideAds() {
		// Unlike showAds, this runs even when ads are disabled.
		if (adMobView != null) adMobView.setVisibility(View.GONE);
		if (inMobiAdView != null) inMobiAdView.setVisibility(View.GONE);
	}
	
	/**************************************** AdMob methods **************************************/
	
	@Override
	public void onDismissScreen(Ad arg0) {
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		// The received flag is not touched, so after a refresh AdMob stays hidden and showAds
		// falls back to InMobi.
		DebugLog.v("ADS", "AdMob failed");
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
	}

	@Override
	public void onPresentScreen(Ad arg0) {
	}

	@Override
	public void onReceiveAd(Ad arg0) {
		// Only sets the flag. The banner appears at the next showAds call.
		adMobReceived = true;
		DebugLog.v("ADS", "AdMob received");
	}
	
	/**************************************** AdMob methods **************************************/
	
	
	/**************************************** InMobi methods *************************************/
	@Override
	public void adRequestCompleted(InMobiAdView adView) {
		// Only sets the flag. The view is shown by showAds if AdMob has no ad.
		inMobiReceived = true;
		DebugLog.v("ADS", "InMobi received");
	}

	@Override
	public void adRequestFailed(InMobiAdView adView) {
		 DebugLog.v("ADS", "InMobi failed");
	}

	@Override
	public String keywords() {
		return AD_KEYWORDS;
	}

	@Override
	public String siteId() {
		return IN_MOBI_SITE_ID;
	}

	@Override
	public boolean testMode() {
		return IN_MOBI_TEST_MODE;
	}
	
	
	/**
	 * This and the following targeting callbacks return 0, null or false, so no demographic or
	 * location data is supplied to InMobi.
	 */
	@Override
	public int age() {
		return 0;
	}

	@Override
	public String areaCode() {
		return null;
	}

	@Override
	public Location currentLocation() {
		return null;
	}

	@Override
	public Date dateOfBirth() {
		return null;
	}

	@Override
	public EducationType education() {
		return null;
	}

	@Override
	public EthnicityType ethnicity() {
		return null;
	}

	@Override
	public GenderType gender() {
		return null;
	}

	@Override
	public int income() {
		return 0;
	}

	@Override
	public String interests() {
		return null;
	}

	@Override
	public boolean isLocationInquiryAllowed() {
		return false;
	}

	@Override
	public boolean isPublisherProvidingLocation() {
		return false;
	}

	@Override
	public String postalCode() {
		return null;
	}

	@Override
	public String searchString() {
		return null;
	}
	
	/**************************************** InMobi methods *************************************/
}
