/*
 * Holds two mutable int fields, both zero after the no-argument constructor.
 */
package com.fenvidor.android.pdf.render;

public final class IntPair {
    public int first;
    public int second;

    public IntPair() {
    }

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
