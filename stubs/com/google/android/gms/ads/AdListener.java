/*
 * Stand-in for Google Mobile Ads, which is not rebuilt here: told when an ad has loaded, which
 * never happens since the stand-in serves no ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
