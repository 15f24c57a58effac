/*
 * Pairs an index with a color value, and equality compares both fields.
 */
package com.fenvidor.android.pdf.render;

public final class IndexColor {
    public int color;
    public int index;

    /**
     * An index of -1 marks the default instance, which RenderedImage uses as its initial key.
     */
    public IndexColor() {
        index = -1;
        color = -16777216;
    }

    public IndexColor(int i, int color) {
        index = i;
        this.color = color;
    }

    @Override
    public final boolean equals(Object obj) {
        IndexColor indexColor = (IndexColor) obj;
        if (indexColor.index == index && indexColor.color == color) {
            return true;
        }
        return false;
    }
}
