package com.fenvidor.android.pdf.blocker;

/**
 * A run of text that PageTextLayout gathers from glyphs on one line and in one direction: its
 * box, baseline, id (the order it was made in), font size, decoration and direction (0
 * horizontal, 1 vertical), its spans, its neighbours in creation order (prev/next) and on the
 * same line (prevInLine/nextInLine), and whether a line has taken it (consumed).
 */
public final class TextRun {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int baseline;
    public int id;
    public int size;
    public int decoration;
    public int direction;
    public TextSpan firstSpan;
    public TextSpan lastSpan;
    public TextRun prev;
    public TextRun next;
    public TextRun prevInLine;
    /** The nearest runs above and below, which the renderer links when it joins lines. */
    public TextRun above;
    public TextRun below;
    public TextRun nextInLine;
    public boolean consumed;

    public TextRun(int left, int top, int right, int bottom, int baseline, int id, int size, int decoration, int direction) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.baseline = baseline;
        this.id = id;
        this.size = size;
        this.decoration = decoration;
        this.direction = direction;
    }
}
