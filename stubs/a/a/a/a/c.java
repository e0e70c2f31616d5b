/*
 * Stand-in for the crash reporting service, which is not rebuilt here: started by the
 * application with its kits, it reports nothing.
 */
package a.a.a.a;

import android.content.Context;
import android.util.Log;

public class c {
	public static void a(Context context, Object... kits) {
		Log.i("Crashlytics", kits.length + " kit(s) started");
	}
}
