/*
 * Stores one character's box, baseline and following character in page coordinates, plus
 * view-space edges that PageLayout.addLine fills later by walking the chain through next.
 */
package com.fenvidor.android.pdf.blocker;

/**
 * One positioned character, chained through previous and next.
 */
public final class Glyph {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int baseline;
    public int fontSize;
    public char ch;
    public char nextCharacter;
    public com.fenvidor.android.pdf.render.TextRun style;
    public int viewLeft;
    public int viewTop;
    public int viewRight;
    public int viewBottom;
    public int index;
    public int flags;
    public Glyph previous;
    public Glyph next;

    /**
     * previous and next start null, so callers must link glyphs into their chain themselves.
     */
    public Glyph(int left, int top, int right, int bottom, int baseline, char ch, char nextCharacter, com.fenvidor.android.pdf.render.TextRun style) {
        this.previous = null;
        this.next = null;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.baseline = baseline;
        this.ch = ch;
        this.nextCharacter = nextCharacter;
        this.style = style;
        // The font size is read from the width of the run's style, so style and its style field
        // must be non-null here.
        this.fontSize = style.style.width;
    }
}
