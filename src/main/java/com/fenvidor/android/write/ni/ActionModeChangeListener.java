/*
 * Callback receiving the previous and the new action mode each time the mode changes.
 */
package com.fenvidor.android.write.ni;

public interface ActionModeChangeListener {
    void onActionModeChanged(int oldMode, int newMode);
}
