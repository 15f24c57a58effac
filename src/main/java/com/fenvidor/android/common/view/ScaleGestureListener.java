package com.fenvidor.android.common.view;

import android.view.GestureDetector;
import android.view.ScaleGestureDetector;

/**
 * Gesture listener that also receives scale gesture callbacks.
 */
public interface ScaleGestureListener extends GestureDetector.OnGestureListener {

  /**
   * Mirrors ScaleGestureDetector.OnScaleGestureListener so one object can receive both plain and
   * scale gestures.
   */
  boolean onScale(ScaleGestureDetector detector);
  
  boolean onScaleBegin(ScaleGestureDetector detector);
  
  void onScaleEnd(ScaleGestureDetector detector);
  
}
