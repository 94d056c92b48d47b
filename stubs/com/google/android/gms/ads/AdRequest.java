package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request (no registry serves this old API, and no ad service
 * can be reached here).
 */
public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
