/*
 * Holds one color scheme record of eight colors and supports lookup, copying and value comparison
 * of them. getColor guards the upper end of the array, and equals uses it to compare both records
 * slot by slot over slots 0 to 7. clone rebuilds each of the eight colors from its red, green and
 * blue parts.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

import juvu.awt.Color;

public class ColorSchemeAtom extends MAtom {
    /**
     * Starts as eight null slots; the array constructor replaces it with the caller's own array.
     */
    public Color[] _color = new Color[8];

    public final Color getColor(int i) {
        // An index past the end, such as 8 on the default array, yields white instead of an
        // exception.
        if (this._color.length - 1 < i) {
            return Color.white;
        }
        return this._color[i];
    }

    @Override
    public Object clone() {
        ColorSchemeAtom colorSchemeAtom = new ColorSchemeAtom((MHeader) getHeader().clone());
        // Reads exactly slots 0 to 7, so every one of them must hold a color here.
        for (int i = 0; i < 8; i++) {
            // pack the three components into one value, then unpack them into a new color
            int rgb = (int) (this._color[i].getRed() & 255L | ((long) this._color[i].getGreen() << 8) & 65280L
                    | ((long) this._color[i].getBlue() << 16) & 16711680L);
            // Example: red 10, green 20 and blue 30 pack to 10 + 5120 + 1966080 = 1971210, and the
            // shifts and masks give back 10, 20 and 30.
            colorSchemeAtom._color[i] = new Color(rgb & 255, rgb >> 8 & 255, rgb >> 16 & 255);
        }
        return colorSchemeAtom;
    }

    public ColorSchemeAtom() {
        // Builds its own fixed header; the color slots stay null until something fills them.
        super(new MHeader(16, 2032, 32L));
    }

    public ColorSchemeAtom(MHeader mHeader) {
        super(mHeader);
    }

    public ColorSchemeAtom(Color[] colorArr) {
        this();
        // The array is kept as given, not copied, so its length decides which slots getColor can
        // reach.
        this._color = colorArr;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ColorSchemeAtom)) {
            return false;
        }
        ColorSchemeAtom colorSchemeAtom = (ColorSchemeAtom) obj;
        for (int i = 0; i < 8; i++) {
            if (!colorSchemeAtom.getColor(i).equals(getColor(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i;
        if (this._color == null) {
            return super.hashCode();
        }
        int i2 = 1;
        // Mixes every slot in order with the multiplier 31, and a null slot adds 0. For example,
        // two slots with hashes a and b give (31 + a) * 31 + b.
        for (int i3 = 0; i3 < this._color.length; i3++) {
            int i4 = i2 * 31;
            Color color = this._color[i3];
            if (color != null) {
                i = color.hashCode();
            } else {
                i = 0;
            }
            i2 = i4 + i;
        }
        return i2;
    }
}
