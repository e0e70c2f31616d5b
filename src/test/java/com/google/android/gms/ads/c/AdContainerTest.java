/*
 * Lays out a container of type b under Robolectric and checks where it puts a single child and
 * what it measures when it holds nothing.
 */
package com.google.android.gms.ads.c;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdContainerTest {
	private final b container = new b(RuntimeEnvironment.getApplication());

	@Test
	public void centersItsOneChild() {
		View child = new View(RuntimeEnvironment.getApplication());
		container.addView(child, new ViewGroup.LayoutParams(300, 50));

		container.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
		container.layout(0, 0, 320, 100);

		// A 300 by 50 child in a 320 by 100 box is expected at (320 - 300) / 2 = 10 from the left
		// and (100 - 50) / 2 = 25 from the top.
		assertEquals(10, child.getLeft());
		assertEquals(25, child.getTop());
	}

	@Test
	public void withoutChildOrDelegateMeasuresZero() {
		container.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));

		assertEquals(0, container.getMeasuredWidth());
		assertEquals(0, container.getMeasuredHeight());
	}
}
