/*
 * Scroll container for a slide view that holds scrolling back while the activity's current gesture
 * handler is dragging or still debouncing, and clamps scroll positions to the child's extent along
 * one axis. When its size changes in fit mode it resets the first ZoomableView down the
 * first-child chain to scale 1. It then remembers the previous scale in savedScale and rescales
 * the vertical scroll position to match.
 */
package com.fenvidor.android.show.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowTouchView;

public class ZoomScrollView extends ShowScroller {
  ShowActivity activity;
  public boolean fitMode;
  public float savedScale;

  public ZoomScrollView(Context context) {
    super(context);
  }

  @Override
  public final int adjustScrollDelta(int start, int end, int size) {
    if (((ShowActivity)getContext()).getTouchDispatcher().currentGestureHandler().isDragging) {
      return start;
    } else if (start < 0) {
      return 0;
    } else if (size < end) {
      return 0;
    } else {
      int i = size - start;
      return i < end ? start - (end - i) : start;
    }
  }

  public ZoomScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final void initScroller() {
    super.initScroller();
    this.activity = (ShowActivity)getContext();
    this.fitMode = true;
    this.savedScale = 1.0F;
    // Flings are turned off, and fit mode starts on with a saved scale of 1.
    this.flingEnabled = false;
  }

  public ZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public final Scroller getScroller() { return this.scroller; }

  @Override
  public final boolean isContentScrollable() {
    // Content scrolls only when the gesture handler is not dragging and its debounce period has
    // elapsed.
    ShowTouchView touchView = activity.getTouchDispatcher().currentGestureHandler();
    if (touchView.isDragging) {
      return false;
    }
    return touchView.isDebounceElapsed();
  }

  @Override
  public void computeScroll() {
    // While dragging, the scroller's animation is not advanced.
    if (this.activity.getTouchDispatcher().currentGestureHandler().isDragging) {
      return;
    }
    super.computeScroll();
  }

  /**
   * Follows first children only and returns the first ZoomableView found, or null at a non-group
   * view or an empty group.
   */
  public final ZoomableView findZoomableView() {
    View view = getChildAt(0);
    while (view != null) {
      if ((view instanceof ZoomableView)) {
        return (ZoomableView)view;
      }

      if (view instanceof ViewGroup) {
        view = ((ViewGroup)view).getChildAt(0);
        continue;
      }

      view = null;
    }
    return null;
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() != View.GONE) {
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();
        int childLeft = child.getLeft();
        int childTop = child.getTop();
        child.layout(childLeft, childTop, childLeft + width, childTop + height);
      }
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The first sizing from 0x0 is skipped, so only a later resize refits the content, and only in
    // fit mode.
    if ((oldw != 0) || (oldh != 0)) {
      if (fitMode) {
        // Posted to run later on the UI thread rather than inside onSizeChanged.
        post(new Runnable() {
          @Override
          public final void run() {
            ZoomScrollView.this.findZoomableView();
            ZoomScrollView view = ZoomScrollView.this;
            view.getWidth();
            float height = (float)view.getHeight();
            ZoomableView zoomable = view.findZoomableView();
            if (zoomable != null) {
              // The minimum is lowered to 1 first so the following setScale(1.0F) can reach it.
              zoomable.minScale = 1.0F;
              float oldScale = zoomable.getScale();
              view.getScrollX();
              int scrollY = view.getScrollY();
              view.fitMode = true;
              // The scroll position is rescaled only when the scale changed; e.g. old scale 2,
              // height 800, scrollY 1000 gives 1000*0.5 + 400 = 900.
              if (zoomable.setScale(1.0F) != oldScale) {
                view.savedScale = oldScale;
                int newScrollY = ZoomableView.scaleCoordinate(scrollY, height * 0.5F, 1.0F / oldScale);
                view.activity.getTouchDispatcher().currentGestureHandler();
                view.scrollTo(0, newScrollY);
                view.invalidate();
              }
              zoomable.setPositioning();
            }
          }
        });
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    ShowTouchView touchView = activity.getTouchDispatcher().currentGestureHandler();
    // Multi-touch events and events inside the debounce window are consumed without scrolling.
    if ((ev.getPointerCount() > 1) || (!touchView.isDebounceElapsed())) {
      return true;
    }
    return super.onTouchEvent(ev);
  }

  @Override
  public void scrollBy(int x, int y) {
    if (activity.getTouchDispatcher().currentGestureHandler().isDragging) {
      return;
    }
    super.scrollBy(x, y);
  }

  @Override
  public void scrollTo(int x, int y) {
    if (getChildCount() > 0) {
      // The first child must be a PreviewSlideView; orientation 1 clamps x against the padded
      // width, any other orientation clamps y against the padded height.
      PreviewSlideView slideView = (PreviewSlideView)getChildAt(0);
      if (slideView.orientation == 1) {
        x = adjustScrollDelta(x, getWidth() - getPaddingRight() - getPaddingLeft(), slideView.getWidth());
      } else {
        y = adjustScrollDelta(y, getHeight() - getPaddingBottom() - getPaddingTop(), slideView.getHeight());
      }
      // The superclass is called only when the position changes; with no children nothing scrolls.
      if ((x != getScrollX()) || (y != getScrollY()))
        super.scrollTo(x, y);
    }
  }

  public void setCurrentMode(int mode) {
    if (this.scrollState != mode) {
      this.scrollState = mode;
    }
  }

  public void setFitMode(boolean fit) { this.fitMode = fit; }

  @Override
  public void setVerticalScrollBarEnabled(boolean enabled) {
    super.setVerticalScrollBarEnabled(enabled);
  }
}
