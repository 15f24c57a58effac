package com.fenvidor.android.pdf.blocker;

/**
 * Marks a start to end span of the owner's text and its direction.
 */
public final class Token {
    public final PageTextLayout owner;
    public final int start;
    public final int end;
    public final boolean rtl;

    public Token(PageTextLayout owner, int start, int end, boolean rtl) {
        this.owner = owner;
        this.start = start;
        this.end = end;
        this.rtl = rtl;
    }

    /** A span of character indexes in reading order, not tied to a word of the layout. */
    public Token(int start, int end) {
        this(null, start, end, false);
    }
}
