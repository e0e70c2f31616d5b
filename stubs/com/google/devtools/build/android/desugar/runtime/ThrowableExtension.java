/*
 * Stand-in for the desugaring runtime of Android's build tools, which no registry here serves.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
	public static void printStackTrace(Throwable throwable) {
		throwable.printStackTrace();
	}
}
