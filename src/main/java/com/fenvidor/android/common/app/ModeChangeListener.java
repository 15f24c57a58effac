/*
 * Callback notified when the full-screen mode turns on or off.
 */
package com.fenvidor.android.common.app;

public abstract interface ModeChangeListener {
    public abstract void onModeChanged(boolean fullScreen);
}
