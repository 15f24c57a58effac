/*
 * Holds arrays of text-block vectors, one per row and one per column; the arrays are allocated but
 * each slot starts null until a caller fills it.
 */
package com.fenvidor.android.pdf.blocker;

import java.util.Vector;

public final class Grid {
    public Vector<TextBlock>[] rows;
    public Vector<TextBlock>[] columns;
    public int columnCount;
    public int rowCount;

    public Grid(int columnCount, int rowCount) {
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.rows = (Vector<TextBlock>[])new Vector[rowCount];
        this.columns = (Vector<TextBlock>[])new Vector[columnCount];
    }
}
