package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.CellBlock;
import com.tf.spreadsheet.doc.format.CellFormatTable;

/**
 * This version of RowInfoArray will work with StyledRow objects.
 * 
 */
public final class RowInfoArray extends CellBlock {

    /**
     * Default constructor
     */
    public RowInfoArray() {
        super();
    }

    /**
     * Creates a sharable array.
     * 
     * @param sharable
     *            ignored
     */
    public RowInfoArray(boolean sharable) {
        // Always passes true, whatever the argument.
        super(true);
    }

    /**
     * Finds the last row that is not hidden and whose format is found in the given format table.
     * 
     * @param formats
     *            the format table to use for the scan
     * @param adjustment
     *            the amount added to the returned row index
     * @return -1 if there is no such row, else its index plus adjustment and the array offset
     */
    public int lastMatchingIndex(CellFormatTable formats, int adjustment) {
        if (cells != null) {
            // Scanning from the end makes the first hit the last matching row.
            for (int i = cells.length - 1; i >= 0; i--) {
                Row rr = (Row) cells[i];

                // The cast requires every non-null element to be a StyledRow. createRow here
                // always makes one.
                if (rr != null && !((StyledRow) rr).isHidden()) {
                    if (cells[i].findFormat(formats) >= 0) {
                        // The index plus the caller's adjustment plus this block's offset. For
                        // example, i=3, adjustment 0, offset 64 gives 67.
                        return i + adjustment + offset;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Creates a StyledRow for this array.
     * 
     * @param init
     *            the initial position of this RowInfo in the worksheet
     * @param filteredHidden
     *            whether the row is hidden by a filter
     * @param style
     *            the row style
     * @param outlinelevel
     *            the outline level
     * @return the newly-created RowInfo
     */
    @Override
    public Row createRow(short init, boolean filteredHidden, int style, int outlinelevel) {
        // The format id is always 0 for rows created here.
        return new StyledRow(init, (short) 0, filteredHidden, style, outlinelevel);
    }

    /**
     * Creates a StyledRow for this array.
     * 
     * @param init
     *            the initial position of this RowInfo in the worksheet
     * @param filteredHidden
     *            whether the row is hidden by a filter
     * @return the newly-created RowInfo
     */
    @Override
    public Row createRow(short init, boolean filteredHidden) {
        return new StyledRow(init, (short) 0, filteredHidden);
    }

    /**
     * Finds the last row that has cells.
     * 
     * @param offset1
     *            the amount added to the returned row index
     * @return -1 if there is no such row, else its index plus offset1 and the array offset
     */
    public int lastNonEmptyIndex(int offset1) {
        if (cells != null) {
            for (int i = cells.length - 1; i >= 0; i--) {
                Row rr = (Row) cells[i];

                // A row object whose last column is negative has no cells and is skipped.
                if (rr != null && rr.getLastColumn() >= 0){
                    return i + offset1 + offset;
                }
            }
        }

        return -1;
    }
}
