package com.fenvidor.android.pdf.pdf;

/**
 * A colour as the components of its colour space, each in 16.16 fixed point (65536 is 1.0), with
 * the conversions between fixed point, doubles and 8-bit values.
 */
public final class ColorConverter implements Cloneable {
    public int[] components = new int[32];

    public final void copyFrom(ColorConverter other) {
        System.arraycopy(other.components, 0, this.components, 0, this.components.length);
    }

    @Override
    public Object clone() {
        ColorConverter copy = new ColorConverter();
        copy.copyFrom(this);
        return copy;
    }

    /** A component of 0.0..1.0 in fixed point. */
    public static int toComponent(double value) {
        return (int) (value * 65536.0);
    }

    /** A fixed-point component as 0..255. */
    public static int toByte(int component) {
        return (component * 255 + 0x8000) >> 16;
    }
}
