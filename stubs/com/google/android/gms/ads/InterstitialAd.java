/*
 * Stand-in for Google Mobile Ads, which is not rebuilt here: a full-screen ad that serves no ad
 * and reaches no network, so its listener is never told of a loaded one.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd() {
		Log.d("Ads", "no interstitial is served");
	}

	public void show() {
	}
}
