/*
 * Starts the game on Android in immersive mode and keeps one interstitial ad loaded for it. The
 * launcher hands itself to the game as its PlayServices, so game code can ask for an ad. Each
 * request moves to the UI thread, shows the ad if one is ready or else starts a new load, and a
 * listener reloads after every close.
 */
package com.nortavo.bql;

import android.os.Bundle;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AndroidLauncher extends AndroidApplication implements PlayServices{

	private InterstitialAd interstitialAd ;
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useImmersiveMode = true;
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId ("ca-app-pub-0000000000000000/0000000000");
		interstitialAd.loadAd(new AdRequest.Builder().build());
		interstitialAd.setAdListener(new AdListener(){
			@Override
			public void onAdClosed() {
				// Reloading on close keeps an ad ready for the next request.
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
			public void onAdLoaded() {
			}
		});
		initialize(new MyGdxGame(this), config);
	}
	@Override
	public void showOrLoadInterstital () {
		try {
			// The game calls this from its render thread, while ad and toast calls must run on the
			// Android UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(interstitialAd.isLoaded()){
						interstitialAd.show();
						Toast.makeText (getApplicationContext(),"点击广告喂开发者恰饭谢谢",Toast.LENGTH_LONG).show();
					} else {
						interstitialAd.loadAd(new AdRequest.Builder().build());
						Toast.makeText (getApplicationContext(),"emmmmmm...",Toast.LENGTH_LONG).show();
					}
				}
			});
		} catch (Exception e) {
		}
	}
}
