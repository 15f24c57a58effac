package com.fenvidor.android.common.widget;

/**
 * Marker interface for Results listener.
 */
public interface ResultMarker {
}
