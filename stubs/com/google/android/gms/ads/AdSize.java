/*
 * Stand-in for Google Mobile Ads, which is not rebuilt here: the size of an ad, in dp.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * @return the height in pixels
	 */
	public int a(Context context) {
		return Math.round(height * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * @return the width in pixels
	 */
	public int b(Context context) {
		// Unlike AdSize, FULL_WIDTH (-1) gives negative pixels.
		return Math.round(width * context.getResources().getDisplayMetrics().density);
	}
}
