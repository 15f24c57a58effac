package com.fenvidor.android.common.sensor;

public interface SensorCallback {

    /** A motion reading: the remaining tilt steps since the last one (written from its callers). */
    default void onChange(int remainValue) {
    }
}
