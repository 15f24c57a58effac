/*
 * Represents a line or zone of page items, chained through prev and next, whose bounds grow to
 * cover each text run or image cluster added through includeRect. It also carries view-space
 * bounds and, for reflowed output, a list of placed glyph slots with a wide-glyph count. The
 * no-argument constructor gives zero geometry and order -1.
 */
package com.fenvidor.android.pdf.blocker;

import java.util.Vector;

public final class TextLine {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int baseline;
    public int type;
    public int height;
    public int spacing;
    public TextLine prev;
    public TextLine next;
    public Vector<Object> items;
    public int order;
    public int viewLeft;
    public int viewTop;
    public int viewRight;
    public int viewBottom;

    public TextLine(int left, int top, int right, int bottom, int baseline, int order, int type, int height, int spacing) {
        this.prev = null;
        this.next = null;
        this.items = new Vector<Object>(15, 10);
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.baseline = baseline;
        this.type = type;
        this.height = height;
        this.spacing = spacing;
        this.order = order;
    }

    public final void includeRect(TextRun line) {
        includeRect(line, line.left, line.top, line.right, line.bottom);
    }

    /** An image cluster joins a zone the same way. */
    public final void includeRect(Cluster cluster) {
        includeRect(cluster, cluster.left, cluster.top, cluster.right, cluster.bottom);
    }

    private void includeRect(Object item, int itemLeft, int itemTop, int itemRight, int itemBottom) {
        // The first item sets the edges; later ones merge with min and max, and the item itself is
        // stored as given.
        if (this.items.isEmpty()) {
            this.left = itemLeft;
            this.top = itemTop;
            this.right = itemRight;
            this.bottom = itemBottom;
        } else {
            this.left = Math.min(this.left, itemLeft);
            this.right = Math.max(this.right, itemRight);
            this.top = Math.min(this.top, itemTop);
            this.bottom = Math.max(this.bottom, itemBottom);
        }
        this.items.addElement(item);
    }

    /**
     * Stores an object without changing the bounds, unlike includeRect.
     */
    public final void addItem(Object object) {
        this.items.addElement(object);
    }

    /** A reflowed output line being built (DocumentRenderer): its placed glyphs and wide-glyph count. */
    public Vector<GlyphSlot> glyphs = new Vector<>();
    public int wideCount;

    public TextLine() {
        this(0, 0, 0, 0, 0, -1, 0, 0, 0);
    }
}
