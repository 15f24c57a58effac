/*
 * Collects the content of one page block, text blocks, columns, lines or reflowed line boxes, in
 * the order added, in a single untyped item list. Columns and line boxes widen the block's bounds,
 * while text blocks and lines leave them as they are. addLine also maps every glyph of the line
 * into view space with the offset and scale fields, which the constructor sets to 0 and 1 so the
 * mapping starts as identity.
 */
package com.fenvidor.android.pdf.blocker;

import java.util.Vector;

public final class PageLayout {
    /** The block's colour (-1 when colours are ignored) and kind (1 text, 2 and 3 image). */
    public int color;
    public int type;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public Vector<Object> items;
    public int offsetX;
    public int offsetY;
    public int scaleX;
    public int scaleY;

    /**
     * Text blocks are stored without touching the bounds.
     */
    public final void addBlock(TextBlock textBlock) {
        this.items.addElement(textBlock);
    }

    public final void addColumn(Column column) {
        // The check is on the whole item list, so the edges are copied only when nothing of any
        // kind was added before.
        if (this.items.isEmpty()) {
            this.left = column.left;
            this.top = column.top;
            this.right = column.right;
            this.bottom = column.bottom;
        } else {
            this.left = Math.min(this.left, column.left);
            this.top = Math.min(this.top, column.top);
            this.right = Math.max(this.right, column.right);
            this.bottom = Math.max(this.bottom, column.bottom);
        }
        this.items.addElement(column);
    }

    public final void addLine(TextRun textRun) {
        TextSpan textSpan = textRun.firstSpan;
        while (textSpan != null) {
            Glyph glyph = textSpan.firstGlyph;
            while (glyph != null) {
                // Each edge is offset plus value times scaleX divided by scaleY in integer
                // arithmetic, multiplying first to keep precision; e.g. left 40, scaleX 3, scaleY
                // 2, offsetX 5 gives 5 + 120 / 2 = 65. Both axes use the same ratio and scaleY
                // must be non-zero.
                glyph.viewLeft = this.offsetX + glyph.left * this.scaleX / this.scaleY;
                glyph.viewTop = this.offsetY + glyph.top * this.scaleX / this.scaleY;
                glyph.viewRight = this.offsetX + glyph.right * this.scaleX / this.scaleY;
                glyph.viewBottom = this.offsetY + glyph.bottom * this.scaleX / this.scaleY;
                glyph = glyph.next;
            }
            textSpan = textSpan.nextSpan;
        }
        this.items.addElement(textRun);
    }

    public PageLayout(int color, int type) {
        this.color = color;
        this.type = type;
        this.items = new Vector<Object>(15, 10);
        this.offsetX = 0;
        this.offsetY = 0;
        this.scaleX = 1;
        this.scaleY = 1;
    }

    /** A reflowed output line; the bounds grow to cover it like a column's. */
    public final void add(LineBox box) {
        if (this.items.isEmpty()) {
            this.left = box.left;
            this.top = box.top;
            this.right = box.right;
            this.bottom = box.bottom;
        } else {
            this.left = Math.min(this.left, box.left);
            this.top = Math.min(this.top, box.top);
            this.right = Math.max(this.right, box.right);
            this.bottom = Math.max(this.bottom, box.bottom);
        }
        this.items.addElement(box);
    }
}
