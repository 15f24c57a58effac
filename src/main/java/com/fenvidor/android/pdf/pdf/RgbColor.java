package com.fenvidor.android.pdf.pdf;

/** An RGB colour, each component in 16.16 fixed point (65536 is full intensity). */
public final class RgbColor {
    public int red;
    public int green;
    public int blue;

    public RgbColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
