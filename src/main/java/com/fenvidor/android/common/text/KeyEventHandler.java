/*
 * Callbacks a text view consults for key up, key down and pending keys.
 */
package com.fenvidor.android.common.text;

public interface KeyEventHandler {
    public boolean handleKeyUp();

    public boolean handleKeyDown();

    public boolean hasPendingKey();
}
