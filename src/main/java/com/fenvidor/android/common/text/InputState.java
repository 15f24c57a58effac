/*
 * Holds mutable fields for one input: text, label, flags, extras, a dirty mark, a Checker listener
 * and a position.
 */
package com.fenvidor.android.common.text;

import android.os.Bundle;

final class InputState {
    String text;
    CharSequence label;
    int flags;
    Bundle extras;
    boolean dirty;
    Checker listener;
    int position = 0;

    private InputState() {
    }

    public InputState(byte b) {
        this();
    }
}
