/*
 * Holds a count and three int arrays, which stay zero or null until assigned; the byte constructor
 * argument is unused.
 */
package com.fenvidor.android.pdf.pdf;

/**
 * A count and three int arrays.
 */

final class CodeTables {
    int count;
    int[] ranges;
    int[] lows;
    int[] highs;

    private CodeTables() {
        this.count = 0;
        this.ranges = null;
        this.lows = null;
        this.highs = null;
    }

    public CodeTables(byte ignored) {
        this();
    }
}
