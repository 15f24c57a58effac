package com.fenvidor.android.pdf.render;

/**
 * One hit-test and redraw region of a reflowed page, written from DocumentRenderer: its bounds, its
 * kind (0 a text line, 1 a block or a strip of one), the layout element it belongs to and the
 * line or strip within that element.
 */
final class HitRegion {
    final int left;
    final int top;
    final int right;
    final int bottom;
    final int type;
    final int elementIndex;
    final int itemIndex;

    HitRegion(int left, int top, int right, int bottom, int type, int elementIndex, int itemIndex) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.type = type;
        this.elementIndex = elementIndex;
        this.itemIndex = itemIndex;
    }
}
