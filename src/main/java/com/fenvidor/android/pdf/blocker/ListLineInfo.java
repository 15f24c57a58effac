package com.fenvidor.android.pdf.blocker;

/**
 * Indents and offsets of one line of a chain of lines, measured against its neighbours, that
 * decide where a list's chain is cut.
 */
public final class ListLineInfo {
    public TextRun line;
    public int extent;
    public int startIndent;
    public int endIndent;
    public int startOffsetAbove;
    public int endOffsetAbove;
    public int startOffsetBelow;
    public int endOffsetBelow;
}
