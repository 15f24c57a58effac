/*
 * Mutable pair of ints, left and top, both starting at zero.
 */
package com.fenvidor.android.pdf.pdf;

/**
 * Simple integer pair.
 */

final class Offset {
    int left;
    int top;

    public Offset() {
        this.left = 0;
        this.top = 0;
    }
}
