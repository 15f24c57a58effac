package com.fenvidor.android.common.sensor;

import android.app.Activity;

public final class SensorHost {
    protected Activity activity = null;
    protected SensorCallback listener;

    public SensorHost(Activity activity) {
    }

    /**
     * Sets the listener.
     *
     * @param listener The listener to keep.
     */
    public final void setListener(SensorCallback listener) {
        this.listener = listener;
    }
}
