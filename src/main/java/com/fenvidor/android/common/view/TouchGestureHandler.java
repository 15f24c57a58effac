/*
 * Feeds each touch event to a scale detector and a gesture detector that both report to one
 * ScaleGestureListener; scale callbacks reach it through a ScaleListenerForwarder that reads this
 * handler's listener field.
 */
package com.fenvidor.android.common.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Combines a gesture detector and a scale gesture detector
 * that report to one listener.
 */
public final class TouchGestureHandler {
  final ScaleGestureListener listener;
  private final GestureDetector gestureDetector;
  private final ScaleGestureDetector scaleDetector;
  
  public final void setLongPressEnabled(boolean enabled)
  {
    this.gestureDetector.setIsLongpressEnabled(enabled);
  }
  
  public final boolean onTouchEvent(MotionEvent event)
  {
    boolean b1 = this.scaleDetector.onTouchEvent(event);
    // The gesture detector sees the event only when the scale detector returned true, because &&
    // short-circuits, and the result is true only if both return true.
    return (b1) && (this.gestureDetector.onTouchEvent(event));
  }
  
  public TouchGestureHandler(Context context, ScaleGestureListener listener) {
    if (listener==null){
      throw new NullPointerException();
    }
    this.listener = listener;
    this.gestureDetector = new GestureDetector(context, listener);
    this.scaleDetector = new ScaleGestureDetector(context, new ScaleListenerForwarder(this));
    // With quick scale off, a double-tap-and-drag does not start a scale gesture.
    this.scaleDetector.setQuickScaleEnabled(false);
  }
}
