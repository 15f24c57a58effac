/*
 * Marker interface that inherits SensorMarker's default no-op badge methods.
 */
package com.fenvidor.android.common.sensor;

public interface SensorExtension extends SensorMarker {
}
