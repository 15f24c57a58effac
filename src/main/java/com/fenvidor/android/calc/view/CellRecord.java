/*
 * Keeps a static free list of CellRecord objects so a cell range and its fill values can be taken
 * and returned without new allocations. obtain reuses the most recently recycled record when one
 * exists.
 */
package com.fenvidor.android.calc.view;

import com.tf.spreadsheet.doc.format.CellFormat;

import java.util.ArrayList;

/**
 * Pooled record of a cell range and its fill settings.
 * Use {@link #obtain} / {@link #recycle} to reuse instances.
 */
public final class CellRecord {

    /**
     * This list is shared by all callers. Once it holds 100 records, recycle stops adding, and
     * further records are left to the garbage collector.
     */
    private static ArrayList<CellRecord> pool = new ArrayList<>();

    public int startRow;
    public int startCol;
    public int endRow;
    public int endCol;
    public byte valueA;
    public byte valueB;
    public boolean flagA;
    public boolean flagB;

    public static CellRecord obtain(int startRow, int startCol, int endRow, int endCol, CellFormat fmt) {
        CellRecord r = pool.isEmpty() ? new CellRecord() : pool.remove(pool.size() - 1);
        r.startRow = startRow;
        r.startCol = startCol;
        r.endRow = endRow;
        r.endCol = endCol;
        // Fill values are read the same way CellGrid.applyFormat reads them. With no fill pattern,
        // only valueA is set, to 0.
        if (fmt.fillPattern != 0) {
            r.valueA = fmt.diagonalBorder;
            r.valueB = fmt.diagonalBorderColor;
            r.flagA = (fmt.fillPattern & 2) == 2;
            r.flagB = (fmt.fillPattern & 1) == 1;
        } else {
            r.valueA = 0;
        }
        return r;
    }

    public static void recycle(CellRecord r) {
        if (pool.size() < 100) {
            pool.add(r);
        }
    }
}
