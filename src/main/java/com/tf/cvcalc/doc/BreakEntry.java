package com.tf.cvcalc.doc;

/**
 * A page break before row or column index, spanning the columns or rows start..end.
 */
public final class BreakEntry implements Cloneable {
    public int index;

    public int start;

    public int end;

    public BreakEntry(int index, int start, int end) {
        this.index = index;
        this.start = start;
        this.end = end;
    }

    @Override
    public Object clone() {
        return new BreakEntry(index, start, end);
    }
}
