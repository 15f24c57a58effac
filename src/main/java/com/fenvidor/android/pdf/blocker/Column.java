/*
 * Collects text runs into a column whose edges grow to cover every run added, and can also record
 * thin rectangles laid across it.
 */
package com.fenvidor.android.pdf.blocker;

import com.fenvidor.android.pdf.render.XYRect;

import java.util.Vector;

public final class Column {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public Vector<com.fenvidor.android.pdf.render.TextRun> items;
    public Vector<XYRect> rects;

    public Column() {
        this.items = new Vector(5, 5);
    }

    public final void addRect(int left, int right, int y) {
        // The list is created lazily, so rects stays null until the first addRect call.
        if (this.rects == null) {
            this.rects = new Vector<XYRect>(3, 3);
        }
        // Each rectangle is a band two units tall starting one unit below y; e.g. left 10, right
        // 90, y 100 gives x 10, y 101, width 80, height 2.
        XYRect rect = new XYRect(left, y + 1, right - left, 2);
        this.rects.addElement(rect);
    }

    public final void addItem(com.fenvidor.android.pdf.render.TextRun textRun) {
        // The first run sets the edges directly; later ones widen them with min and max, so the
        // column is the union of its runs' bounds.
        if (this.items.isEmpty()) {
            this.left = textRun.bounds.x;
            this.top = textRun.bounds.y;
            this.right = textRun.bounds.x + textRun.bounds.width;
            this.bottom = textRun.bounds.y + textRun.bounds.height;
        } else {
            this.left = Math.min(this.left, textRun.bounds.x);
            this.top = Math.min(this.top, textRun.bounds.y);
            this.right = Math.max(this.right, textRun.bounds.x + textRun.bounds.width);
            this.bottom = Math.max(this.bottom, textRun.bounds.y + textRun.bounds.height);
        }
        this.items.addElement(textRun);
    }
}
