package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK: told when an ad has loaded and when a shown ad closes.
 */
public class AdListener {
	public void onAdLoaded () {
	}

	public void onAdClosed () {
	}
}
