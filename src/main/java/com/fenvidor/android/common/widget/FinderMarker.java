package com.fenvidor.android.common.widget;

/**
 * Marker interface for searching listener methods.
 */
public interface FinderMarker {

}
