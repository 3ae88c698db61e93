package com.inmobi.androidsdk;

import android.location.Location;

import com.inmobi.androidsdk.impl.InMobiAdView;

import java.util.Date;

/**
 * Stand-in for the InMobi SDK's delegate (the SDK is not served by any registry here): the
 * request results an InMobiAdView reports, and the site, keywords and targeting it asks for.
 */
public interface InMobiAdDelegate {
	void adRequestCompleted(InMobiAdView adView);

	void adRequestFailed(InMobiAdView adView);

	String siteId();

	boolean testMode();

	String keywords();

	int age();

	String areaCode();

	Location currentLocation();

	Date dateOfBirth();

	EducationType education();

	EthnicityType ethnicity();

	GenderType gender();

	int income();

	String interests();

	boolean isLocationInquiryAllowed();

	boolean isPublisherProvidingLocation();

	String postalCode();

	String searchString();
}
