/*
 * Stand-in for the crash reporting service, which is not rebuilt here: its kit, whose log goes to
 * the device log and reaches no network.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
	public static void a(String message) {
		Log.i("Crashlytics", String.valueOf(message));
	}
}
