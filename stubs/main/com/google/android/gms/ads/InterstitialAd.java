package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK, with no network: a load completes later on the main
 * thread, and showing a loaded ad closes it at once, since there is no ad to show.
 */
public class InterstitialAd {
	private AdListener listener = new AdListener();
	private boolean loaded;

	public InterstitialAd (Context context) {
	}

	public void setAdUnitId (String adUnitId) {
	}

	public void setAdListener (AdListener adListener) {
		listener = adListener;
	}

	public void loadAd (AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run () {
				loaded = true;
				listener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded () {
		return loaded;
	}

	public void show () {
		if (loaded) {
			loaded = false;
			listener.onAdClosed();
		}
	}
}
