/*
 * Stand-in for Google Mobile Ads, which is not rebuilt here: started by the application, it
 * serves no ad and reaches no network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
	public static void a(Context context, String applicationId) {
		Log.d("Ads", "started for " + applicationId);
	}
}
