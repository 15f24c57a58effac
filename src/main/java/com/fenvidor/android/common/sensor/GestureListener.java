package com.fenvidor.android.common.sensor;

/**
 * An interface for a  gestures listener.
 * 
 *
 */
public interface GestureListener {
}
