package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the AdMob SDK's ad request: the keywords and the test flag an AdView loads with.
 */
public class AdRequest {
	/** Why a request got no ad */
	public enum ErrorCode {
	}

	private final Set<String> keywords = new LinkedHashSet<String>();
	private boolean testing = false;

	public void addKeyword(String keyword) {
		keywords.add(keyword);
	}

	public void setTesting(boolean testing) {
		this.testing = testing;
	}

	Set<String> getKeywords() {
		return keywords;
	}

	boolean isTesting() {
		return testing;
	}
}
