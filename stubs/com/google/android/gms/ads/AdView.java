/*
 * Stand-in for Google Mobile Ads, which is not rebuilt here: a banner that serves no ad and
 * reaches no network; it shows a plain grey box the size of a banner.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private static final AdSize BANNER = new AdSize(320, 50);

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This is always banner size; the layout's adSize attribute is ignored.
		setMeasuredDimension(resolveSize(BANNER.b(getContext()), widthMeasureSpec),
				resolveSize(BANNER.a(getContext()), heightMeasureSpec));
	}

	public void loadAd() {
		Log.d("Ads", "no banner is served");
	}
}
