package com.fenvidor.android.pdf.pdf;

/**
 * Three parallel int arrays and a size.
 */

final class TreeTables {
    int[] lengths;
    int[] values;
    int[] codes;
    int size;

    private TreeTables() {
        this.lengths = null;
        this.values = null;
        this.codes = null;
        this.size = 0;
    }

    public TreeTables(byte ignored) {
        this();
    }
}
