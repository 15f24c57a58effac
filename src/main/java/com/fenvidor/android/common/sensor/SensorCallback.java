package com.fenvidor.android.common.sensor;

public interface SensorCallback {
}
