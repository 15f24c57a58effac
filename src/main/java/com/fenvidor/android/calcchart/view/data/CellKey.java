/*
 * Mutable row and column pair whose string form puts the row first. For example, row 3 and column
 * 7 give "3_7".
 */
package com.fenvidor.android.calcchart.view.data;

public final class CellKey {
    public int col;
    public int row;

    public CellKey() {
    }

    @Override
    public final String toString() {
        return String.valueOf(row) + "_" + col;
    }
}
