/*
 * A mutable width and height pair, set together by the constructor.
 */
package com.fenvidor.android.pdf.blocker;

public final class Size {
    public int width;
    public int height;

    public Size(int wide, int tall) {
        this.width = wide;
        this.height = tall;
    }
}
