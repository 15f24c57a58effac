package com.tf.cvcalc.doc.util;

public final class SortKey {

    /**
     * @param aColumn The column or row to sort by.
     * @param theIsAscending Whether the order is ascending.
     */
    public SortKey(int aColumn, boolean theIsAscending) {
        isAscending = theIsAscending;
        column = aColumn;
    }

    boolean isAscending;
    /**
     * The sheet column when rows are sorted, the sheet row when columns are sorted.
     */
    public int column;
}
