/*
 * Lays out a container for a single ad view. It measures its first child and centers it. When
 * there is no visible child, it sizes itself from getAdSize instead. The public getters and
 * setters for the listener, size and unit id all pass straight through to the asg delegate, and
 * onMeasure reads the size back through getAdSize.
 */
package com.google.android.gms.ads.c;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.asg;
import com.google.android.gms.internal.bgg;
import com.google.android.gms.internal.jn;

@bgg
public final class b extends ViewGroup {
  /**
   * All six public accessors forward to this object. onMeasure also reaches it indirectly through
   * getAdSize.
   */
  private asg delegate;

  
  protected b(Context context)
  {
    super(context);
  }
  
  public final AdListener getAdListener()
  {
    return delegate.b();
  }
  
  public final AdSize getAdSize()
  {
    return delegate.c();
  }
  
  public final String getAdUnitId()
  {
    return delegate.e();
  }
  
  // Centers the single child inside this view.
  @Override
  protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    View child = getChildAt(0);
    // A gone or missing child is not laid out at all.
    if ((child != null) && (child.getVisibility() != View.GONE))
    {
      int measuredWidth = child.getMeasuredWidth();
      int measuredHeight = child.getMeasuredHeight();
      // The child is centered and may overhang its parent: in a 400 px box a 320 px child gets
      // childLeft 40, while a 320 px child in a 300 px box gets -10.
      int childLeft = (right - left - measuredWidth) / 2;
      int childTop = (bottom - top - measuredHeight) / 2;
      child.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
    }
  }
  
  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int width = 0;
    View child = getChildAt(0);
    int height;
    if ((child != null) && (child.getVisibility() != View.GONE))
    {
      // measureChild combines this view's padding with the child's layout params before measuring,
      // so the sizes read next already respect them.
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      width = child.getMeasuredWidth();
      height = child.getMeasuredHeight();
    }
    else
    {
      // Without a visible child, fall back to the configured ad size.
      AdSize adSize = null;
      try
      {
        // A NullPointerException here is logged and treated as having no size, so width and height
        // both end up 0.
        adSize = getAdSize();
      }
      catch (NullPointerException e)
      {
        jn.b("Unable to retrieve ad size.", e);
      }
      if (adSize != null)
      {
        Context context = getContext();
        width = adSize.b(context);
        height = adSize.a(context);
      }
      else
      {
        height = 0;
      }
    }
    int desiredWidth = Math.max(width, getSuggestedMinimumWidth());
    int desiredHeight = Math.max(height, getSuggestedMinimumHeight());
    // resolveSize clamps to the parent's spec: a desired 320 under AT_MOST 300 becomes 300, under
    // EXACTLY 500 becomes 500, and under UNSPECIFIED stays 320.
    setMeasuredDimension(View.resolveSize(desiredWidth, widthMeasureSpec), View.resolveSize(desiredHeight, heightMeasureSpec));
  }
  
  public final void setAdListener(AdListener adListener)
  {
    delegate.a(adListener);
  }
  
  public final void setAdSize(AdSize adSize)
  {
    // The single size is wrapped in a one-element array for the delegate.
    delegate.a(new AdSize[] { adSize });
  }
  
  public final void setAdUnitId(String adUnitId)
  {
    delegate.a(adUnitId);
  }
}
