package com.fenvidor.android.common.sensor;

/**
 * SensorMarker is the marker interface.
 * 
 *
 */
public interface SensorMarker {
}
