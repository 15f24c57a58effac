/*
 * Declares one hook that takes a MotionEvent and returns a boolean.
 */
package com.fenvidor.android.recognize;

import android.view.MotionEvent;

public interface TouchFilter {
    boolean filterTouchEvent(MotionEvent motionEvent);
}
