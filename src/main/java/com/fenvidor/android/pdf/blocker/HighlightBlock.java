package com.fenvidor.android.pdf.blocker;

/**
 * A highlighted area of a page (a form field's block): its shape, its bounds and the scale and
 * offsets that map it onto the field when drawn.
 */
public final class HighlightBlock {
    public int index;
    public int type;
    public TextBlock shape;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int scaleNumerator = 1;
    public int scaleDenominator = 1;
    public int offsetX;
    public int offsetY;

    public HighlightBlock(int index, int type) {
        this.index = index;
        this.type = type;
    }

    public final void setShape(TextBlock shape) {
        this.shape = shape;
    }
}
