/*
 * Base class for key handling tied to a TFActivity. dispatchKeyEvent hands only key-down events to
 * the subclass's onKey and returns its answer; every other event reports unhandled.
 */
package com.fenvidor.android.common.app;

import android.view.KeyEvent;

public abstract class KeyEventHandler {

    protected TFActivity activity;
    
    /**
     * Constructor.
     */
    public KeyEventHandler(TFActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Handles a key event.
     * 
     * @param event key event
     */
    public abstract boolean onKey(int keyCode, KeyEvent event);
    
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean result = false;
        
        // Up, multiple and any other actions return false, because result starts false.
        switch (keyEvent.getAction()) {
        case KeyEvent.ACTION_DOWN: 
            result = onKey(keyEvent.getKeyCode(), keyEvent);
            break;
        case KeyEvent.ACTION_UP: 
            result = false;
            break;
        case KeyEvent.ACTION_MULTIPLE: 
            result = false;
            break;
        }
        return result;
    }
}
