package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.spreadsheet.doc.CellRange;

import java.util.ArrayList;

/**
 * One c element of a worksheet part, kept until its row ends. Instances are pooled: obtain() takes
 * one, release() gives it back cleared.
 */
public final class CVWorksheetImporter$Cell {

    private static final ArrayList<CVWorksheetImporter$Cell> pool = new ArrayList<CVWorksheetImporter$Cell>();

    public int row;

    public int col;

    /** The t attribute: null for a number, "s" shared string, "b", "e", "str", "inlineStr". */
    public String dataType;

    public short xfIndex;

    /** Index in the book's string table of a shared-string cell. */
    public int sstIndex;

    /** The text of the v element. */
    public String cellValue;

    public String formula;

    public boolean isFormula;

    /** The t attribute of the formula ("shared", "array"). */
    public String refRangeType;

    public boolean isRefRange;

    private CellRange refRange;

    public static CVWorksheetImporter$Cell obtain() {
        synchronized (pool) {
            if (!pool.isEmpty()) {
                return pool.remove(pool.size() - 1);
            }
        }
        return new CVWorksheetImporter$Cell();
    }

    /** Drops the pooled cells once a sheet has been read. */
    public static void clearCache() {
        synchronized (pool) {
            pool.clear();
        }
    }

    /** The range of a shared or array formula, parsed into this object. */
    public CellRange getRefRange() {
        if (refRange == null) {
            refRange = new CellRange();
        }
        return refRange;
    }

    public void release() {
        row = 0;
        col = 0;
        dataType = null;
        xfIndex = 0;
        sstIndex = 0;
        cellValue = null;
        formula = null;
        isFormula = false;
        refRangeType = null;
        isRefRange = false;
        synchronized (pool) {
            pool.add(this);
        }
    }
}
