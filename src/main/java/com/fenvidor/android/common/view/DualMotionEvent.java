/*
 * Wraps a MotionEvent and, once per class load, looks up multi-touch accessors by reflection:
 * first getPointerCount with getX(int) and getY(int), then getFingers with getX2 and getY2. Which
 * set was found is recorded in static fields shared by every instance. getFingerCount invokes the
 * found count accessor on the wrapped event and feeds toString, while the Parcelable methods pass
 * straight through to the wrapped event.
 */
package com.fenvidor.android.common.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;

import java.lang.reflect.Method;

/**
 * Compatibility wrapper for a MotionEvent that looks up the multi-touch
 * accessors by reflection.
 */
public class DualMotionEvent implements Parcelable {
  /**
   * TRUE when the pointer accessors were found, FALSE for the finger accessors, and null when
   * neither set exists.
   */
  private static final Boolean useSecondaryApi;
  private static final Method pointerCountMethod;
  private static final Method xMethod;
  private static final Method yMethod;

  private MotionEvent event;

  public DualMotionEvent(MotionEvent event) {
    this.event = event;
  }

  static {
    // Locals are used so that each static final field is assigned exactly once, after both
    // attempts finish.
    Boolean useApi = null;
    Method pointerCount;
    Method x;
    Method y;
    // try the pointer based accessors first
    try {
      pointerCount = MotionEvent.class.getDeclaredMethod("getPointerCount");
      
      Class<?>[] thetaParam = new Class<?>[1];
      thetaParam[0] = int.class;
      x = MotionEvent.class.getDeclaredMethod("getX", thetaParam);
      y = MotionEvent.class.getDeclaredMethod("getY", thetaParam);
    
      useApi = Boolean.TRUE;
    } catch (Exception e) {
      // fall back to the finger based accessors
      try {
        pointerCount = MotionEvent.class.getDeclaredMethod("getFingers");
        x = MotionEvent.class.getDeclaredMethod("getX2");
        y = MotionEvent.class.getDeclaredMethod("getY2");
        
        useApi = Boolean.FALSE;
      } catch (Exception e1) {
        // neither set of accessors is available
        y = null;
        pointerCount = null;
        x = null;
      }
    }
    useSecondaryApi = useApi;
    pointerCountMethod = pointerCount;
    xMethod = x;
    yMethod = y;
  }
  
  /**
   * Returns the reflected count, or 1 when no count accessor was found or the invocation throws.
   */
  private int getFingerCount() {
    if (pointerCountMethod != null) {
      try {
        return (Integer) pointerCountMethod.invoke(event);
      } catch (Exception e) {}
    }
    return 1;
  }
  
  @Override
  public int describeContents() {
    return event.describeContents();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("DualMotionEvent");
    builder.append('{');
    builder.append(Integer.toHexString(System.identityHashCode(this)));
    builder.append(" fingers=").append(getFingerCount());
    builder.append(" src=").append(event);
    builder.append('}');
    return builder.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    event.writeToParcel(dest, flags);
  }
}
