package com.fenvidor.android.pdf.blocker;

/**
 * A stretch of glyphs of a TextRun without a space or a forced break between them: its box,
 * baseline and font size, its glyphs (firstGlyph to lastGlyph through Glyph.next) and the spans
 * beside it in the run.
 */
public final class TextSpan {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int baseline;
    public int size;
    public Glyph firstGlyph;
    public Glyph lastGlyph;
    public TextSpan prevSpan;
    public TextSpan nextSpan;

    public TextSpan(int left, int top, int right, int bottom, int baseline, int size) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.baseline = baseline;
        this.size = size;
    }
}
