/*
 * Describes a selection result: highlight rectangles plus, depending on the constructor, text,
 * index lists or a destination. The type field tells which form was built: 0 empty, 1 text with
 * per-piece start and end index lists, 3 a destination with a range, 4 text with one range; the
 * two-argument form takes any type from its caller.
 */
package com.fenvidor.android.pdf.blocker;

import com.fenvidor.android.pdf.pdf.Destination;
import com.fenvidor.android.pdf.render.XYRect;

import java.util.Vector;

public final class Selection {
    public Vector<XYRect> rects;
    public Vector<Integer> startIndexes;
    public Vector<Integer> endIndexes;
    public String text;
    public int type;
    public int start;
    public int end;
    public Destination annotation;

    public Selection() {
        // The no-argument form starts with an empty rectangle list rather than null.
        this.rects = new Vector();
        this.type = 0;
    }

    public Selection(Vector<XYRect> vector, int type) {
        this.rects = vector;
        this.type = type;
    }

    public Selection(Vector<XYRect> v, Destination dest, int pos, int start, int end) {
        this.rects = v;
        this.annotation = dest;
        this.type = 3;
        this.start = start;
        this.end = end;
    }

    public Selection(Vector<XYRect> vector, String content, int pos, int start, int end) {
        this.rects = vector;
        this.text = content;
        this.type = 4;
        this.start = start;
        this.end = end;
    }

    public Selection(Vector<XYRect> vector, Vector<Integer> startList, Vector<Integer> endList, String content, int pos) {
        this.rects = vector;
        this.startIndexes = startList;
        this.endIndexes = endList;
        this.text = content;
        this.type = 1;
    }
}
