/*
 * Holds a mutable integer x/y point; the copy constructor duplicates another point's coordinates.
 */
package com.fenvidor.android.pdf.render;

public final class IntPoint {
    public int x;
    public int y;

    public IntPoint() {
    }

    public IntPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public IntPoint(IntPoint pt) {
        this.x = pt.x;
        this.y = pt.y;
    }
}
