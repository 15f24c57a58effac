package com.fenvidor.android.common.widget;

import android.os.Handler;

/**
 * Class to handle method for child of ActionbarHost.<br>
 * 
 * 
 */
public interface ActionbarHost {

    /**
     * True when called on the host's UI thread.
     */
    public boolean isUiThread();

    public Handler getHandler();

    public IActionbarManager getActionbarManager();
}
