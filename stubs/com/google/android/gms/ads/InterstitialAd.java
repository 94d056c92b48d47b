package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads interstitial (no registry serves this old API). No ad
 * service can be reached here: an ad never loads, isLoaded() stays false and show() shows
 * nothing.
 */
public class InterstitialAd {
	private String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		// The request goes nowhere, so nothing is ever loaded.
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
		// Only a loaded ad could show.
	}
}
