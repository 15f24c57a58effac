/*
 * Gives each gesture callback an empty default, so a subclass overrides only what it needs; the
 * false answers tell the calling detector the event went unconsumed.
 */
package com.fenvidor.android.common.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Receives every plain, double-tap and scale gesture callback; each one does nothing and answers
 * false until a subclass overrides it.
 */
public abstract class TouchGestureListener implements ScaleGestureListener, GestureDetector.OnDoubleTapListener {

  @Override
  public boolean onDown(MotionEvent e) {
    // GestureDetector's onTouchEvent passes this answer back for the down event, so a handler
    // wanting later gestures usually returns true here.
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e) {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e) {
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return false;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onDoubleTap(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onDoubleTapEvent(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onScale(ScaleGestureDetector detector) {
    // False makes ScaleGestureDetector keep measuring from the previous span until an event is
    // handled.
    return false;
  }

  @Override
  public boolean onScaleBegin(ScaleGestureDetector detector) {
    // With false, ScaleGestureDetector drops the gesture, so onScale and onScaleEnd are not
    // called.
    return false;
  }

  @Override
  public void onScaleEnd(ScaleGestureDetector detector) {
  }
}
