package com.milarix.mysmsreader2;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the banner and interstitial ads.
 */
public class AdHelper {
	/**
	 * Loads a banner into the given view.
	 */
	public static void loadBannerAd(AdView adView, Activity activity) {
		adView.loadAd();
	}

	/**
	 * Loads an interstitial and shows it once it has loaded.
	 */
	public static void showInterstitialAd(Activity activity) {
		// Each call makes a new interstitial, and it appears only once loaded, so a failed load
		// shows nothing.
		final InterstitialAd interstitialAd = new InterstitialAd(activity);
		// The listener is set before loading starts so that the loaded callback cannot be missed.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitialAd.show();
			}
		});
		interstitialAd.loadAd();
	}
}
