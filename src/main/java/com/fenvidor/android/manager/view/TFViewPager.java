/*
 * A ViewPager whose touch paging is fixed once, at construction, from the isTablet boolean
 * resource. When paging is off, both touch hooks return false, so swipes neither change the page
 * nor get taken from the views inside it.
 */
package com.fenvidor.android.manager.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fenvidor.android.manager.R;

public class TFViewPager
  extends ViewPager
{
  // Paging by swipe is turned off on tablets.
  private boolean swipeEnabled;
  
  public TFViewPager(Context context)
  {
    this(context, null);
  }
  
  public TFViewPager(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.swipeEnabled = (context.getResources().getBoolean(R.bool.isTablet) ^ true);
  }
  
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    if (this.swipeEnabled) {
      return super.onInterceptTouchEvent(event);
    }
    // Not intercepting lets the views inside the page receive every touch.
    return false;
  }
  
  public boolean onTouchEvent(MotionEvent event)
  {
    if (this.swipeEnabled) {
      return super.onTouchEvent(event);
    }
    return false;
  }
}
