/*
 * Pairs a boolean flag with an int value, starting as false and zero.
 */
package com.fenvidor.android.pdf.pdf;

/**
 * Flag-and-value pair.
 */

final class Flag {
    boolean enabled;
    int value;

    private Flag() {
        this.enabled = false;
        this.value = 0;
    }

    public Flag(byte ignored) {
        this();
    }
}
