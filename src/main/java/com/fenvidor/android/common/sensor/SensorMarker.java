package com.fenvidor.android.common.sensor;

/**
 * SensorMarker is the marker interface.
 * 
 *
 */
public interface SensorMarker {

    /** Turns the service badge off or on (written from its callers). */
    default void requestDisableBadge(boolean disable) {
    }

    /** Gives the service badge a translucent white background (written from its callers). */
    default void setBadgeTransWhiteBG() {
    }
}
