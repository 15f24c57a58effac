/*
 * Adapts the owning handler's ScaleGestureListener to the platform scale-detector interface,
 * passing each callback and its return value through unchanged.
 */
package com.fenvidor.android.common.view;

import android.view.ScaleGestureDetector;

/**
 * Forwards scale callbacks to the listener of the owning handler.
 */
final class ScaleListenerForwarder implements ScaleGestureDetector.OnScaleGestureListener {

  /**
   * Read on every callback; the handler constructor assigns its listener before creating this
   * forwarder.
   */
  final TouchGestureHandler owner;
  
  public ScaleListenerForwarder(TouchGestureHandler owner){
    this.owner = owner;
  }
  
  @Override
  public final boolean onScale(ScaleGestureDetector detector) {
    return owner.listener.onScale(detector);
  }
  
  @Override
  public final boolean onScaleBegin(ScaleGestureDetector detector) {
    return owner.listener.onScaleBegin(detector);
  }
  
  @Override
  public final void onScaleEnd(ScaleGestureDetector detector) {
    owner.listener.onScaleEnd(detector);
  }
  
}
