/*
 * Groups path shapes into a text block with bounds, size, area and style flags. The single-shape
 * constructor starts a new list and clips the shape's bounds, while the vector constructor adopts
 * the given list and takes unclipped bounds from its first element. Both floor width and height at
 * 1, derive the underline flag from the first shape's style flags and start with selected false.
 */
package com.fenvidor.android.pdf.blocker;

import com.fenvidor.android.pdf.render.PathShape;

import java.util.Vector;

public final class TextBlock {
    public int width;
    public int height;
    public int area;
    public Vector<PathShape> elements;
    public int left;
    public int top;
    public int right;
    public int bottom;
    boolean bold;
    boolean italic;
    public int level;
    boolean underlined;
    boolean selected;

    public TextBlock(PathShape rect, boolean bold, boolean italic, int level) {
        this.elements = new Vector(25, 15);
        this.elements.addElement(rect);
        // With a clip the bounds are intersected with it; e.g. bounds y 0 height 20 and clip y 5
        // height 10 give top 5 and bottom 15.
        if (rect.clip != null) {
            this.left = Math.max(rect.bounds.x, rect.clip.x);
            this.top = Math.max(rect.bounds.y, rect.clip.y);
            this.right = Math.min(rect.bounds.x + rect.bounds.width, rect.clip.x + rect.clip.width);
            this.bottom = Math.min(rect.bounds.y + rect.bounds.height, rect.clip.y + rect.clip.height);
        } else {
            this.left = rect.bounds.x;
            this.top = rect.bounds.y;
            this.right = rect.bounds.x + rect.bounds.width;
            this.bottom = rect.bounds.y + rect.bounds.height;
        }
        this.bold = bold;
        this.italic = italic;
        this.level = level;
        this.width = this.right - this.left;
        if (this.width <= 0) {
            this.width = 1;
        }
        this.height = this.bottom - this.top;
        if (this.height <= 0) {
            this.height = 1;
        }
        this.area = this.width * this.height;
        // Underlined when style bit 1 is set and either bit 4 is clear or the shape has at most 5
        // entries; e.g. flags 5 with 8 entries is not underlined, with 3 entries it is.
        if ((rect.styleFlags & 1) != 0 && ((rect.styleFlags & 4) == 0 || rect.entryCount <= 5)) {
            this.underlined = true;
        }
        this.selected = false;
    }

    public TextBlock(Vector<PathShape> vector, boolean bold, boolean italic, int level) {
        this.elements = vector;
        // The vector must hold at least one shape, since elementAt(0) throws on an empty vector;
        // later shapes do not widen the bounds.
        PathShape s = vector.elementAt(0);
        this.left = s.bounds.x;
        this.top = s.bounds.y;
        this.right = this.left + s.bounds.width;
        this.bottom = this.top + s.bounds.height;
        this.bold = bold;
        this.italic = italic;
        this.level = level;
        this.width = this.right - this.left;
        if (this.width <= 0) {
            this.width = 1;
        }
        this.height = this.bottom - this.top;
        if (this.height <= 0) {
            this.height = 1;
        }
        this.area = this.width * this.height;
        if ((s.styleFlags & 1) != 0 && ((s.styleFlags & 4) == 0 || s.entryCount <= 5)) {
            this.underlined = true;
        }
        this.selected = false;
    }

    /**
     * Appended shapes leave the bounds, size and area unchanged.
     */
    public final void addAllElements(Vector<PathShape> vector) {
        this.elements.addAll(vector);
    }
}
