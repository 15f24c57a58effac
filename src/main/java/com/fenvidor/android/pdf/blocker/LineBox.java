package com.fenvidor.android.pdf.blocker;

import com.fenvidor.android.pdf.render.TextRun;
import com.fenvidor.android.pdf.render.XYRect;

import java.util.Vector;

/**
 * One reflowed output line: its text elements, the underlines drawn under them and the bounds
 * that cover all of the elements.
 */
public final class LineBox {
    public Vector<TextRun> elements = new Vector<>(5, 5);
    public Vector<XYRect> underlines;
    public int left;
    public int top;
    public int right;
    public int bottom;

    /** Adds an element and widens the bounds to cover it (the first element sets them). */
    public final void add(TextRun element) {
        XYRect b = element.bounds;
        if (elements.isEmpty()) {
            left = b.x;
            top = b.y;
            right = b.x + b.width;
            bottom = b.y + b.height;
        } else {
            left = Math.min(left, b.x);
            top = Math.min(top, b.y);
            right = Math.max(right, b.x + b.width);
            bottom = Math.max(bottom, b.y + b.height);
        }
        elements.addElement(element);
    }

    /** An underline from start to end, one pixel high, just under the baseline y. */
    public final void addUnderline(int start, int end, int y) {
        if (underlines == null) {
            underlines = new Vector<>(2, 2);
        }
        underlines.addElement(new XYRect(start, y + 1, end - start, 1));
    }
}
