/*
 * Stand-in for Google Mobile Ads, which is not rebuilt here: its log.
 */
package com.google.android.gms.internal;

import android.util.Log;

public final class jn {
	public static void b(String message, Throwable throwable) {
		Log.w("Ads", message, throwable);
	}
}
