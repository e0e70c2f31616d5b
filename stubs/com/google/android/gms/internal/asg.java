/*
 * Stand-in for Google Mobile Ads, which is not rebuilt here: the delegate of the ad container
 * view, which holds its listener, size and unit id.
 */
package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public interface asg {
	void a(AdListener adListener);

	void a(AdSize[] adSizes);

	void a(String adUnitId);

	AdListener b();

	AdSize c();

	String e();
}
