package com.fenvidor.android.common.view;

/**
 * Base of the gesture handlers a dispatcher hands its callbacks to; a handler overrides the
 * gestures it reacts to.
 */
public abstract class TouchHandler extends TouchGestureListener {
}
