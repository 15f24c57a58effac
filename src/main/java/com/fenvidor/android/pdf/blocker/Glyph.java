package com.fenvidor.android.pdf.blocker;

/**
 * One positioned character, chained through prev and next.
 */
public final class Glyph {
    public int x;
    public int y;
    public int width;
    public int height;
    public int baseline;
    public int fontSize;
    public char character;
    public char nextCharacter;
    public com.fenvidor.android.pdf.render.TextRun style;
    public int drawX;
    public int drawY;
    public int drawLeft;
    public int drawTop;
    public int gridIndex;
    public int lineIndex;
    public Glyph prev;
    public Glyph next;

    public Glyph(int x, int y, int width, int height, int baseline, char character, char nextCharacter, com.fenvidor.android.pdf.render.TextRun style) {
        this.prev = null;
        this.next = null;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.baseline = baseline;
        this.character = character;
        this.nextCharacter = nextCharacter;
        this.style = style;
        // The font size is copied once, so later style changes do not reach it. style and
        // style.style must be non-null.
        this.fontSize = style.style.fontSize;
    }
}
