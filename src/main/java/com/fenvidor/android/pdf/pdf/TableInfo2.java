/*
 * Two ints and two int arrays, starting at zero and null; the byte argument is ignored.
 */
package com.fenvidor.android.pdf.pdf;

/**
 * Two ints and two int arrays.
 */

final class TableInfo2 {
    int low;
    int high;
    int[] prefix;
    int[] suffix;

    private TableInfo2() {
        this.low = 0;
        this.prefix = null;
        this.suffix = null;
    }

    public TableInfo2(byte ignored) {
        this();
    }
}
