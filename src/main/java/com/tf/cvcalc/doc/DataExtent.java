package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.util.IntRange;

/**
 * <p>
 * contains statistical information about the used range in a sheet.
 * </p>
 */
final public class DataExtent {
    /**
     * True when the last used row is the sheet's maximum row. computeBounds then leaves rowEnd
     * unincremented there.
     */
    protected boolean atEnd = false;

    private CVSheet sheet;

    private boolean dirty = false;

    /**
     * After computeBounds, rowEnd and colEnd are one past the last used index, except at the sheet
     * limits. An empty sheet sets all four to 0.
     */
    private int rowStart, rowEnd, colStart, colEnd;

    private com.tf.spreadsheet.doc.CellRange cache = null;

    public DataExtent(CVSheet sheet) {
        super();

        this.sheet = sheet;
    }

    /**
     * A formatted column counts as having data unless the used rows span the whole sheet; only
     * then is every cell checked. An unformatted column checks only the used rows whose row object
     * covers the column.
     */
    public final boolean hasDataInColumn(int col) {
        // this would be better computed only when it was dirtied
        computeBounds();
        short cellFormatIndex = sheet.getColumnFormatIndex(col);
        if (sheet.getCellStyle(cellFormatIndex).isFormatted()) {
            int maxRow = sheet.getBook().getMaxRowCount();
            // rowEnd is read after computeBounds, so this matches a used range reaching the
            // maximum row.
            if (rowStart == 0 && rowEnd == maxRow) {
                // we just have to check the whole column!
                for (int i = 0; i <= maxRow; i++) {
                    if (!sheet.getCell(i, col).isEmpty()) {
                        return true;
                    }
                }
                return false;
            } else {
                return true;
            }
        } else {
            // The loop includes rowEnd, which is usually one past the last used row. getRow can
            // return null there, and the null check skips it.
            for (int i = rowStart; i <= rowEnd; i++) {
                Row row = sheet.getRow(i);
                if (row != null) {
                    if (row.hasCells(col, col)) {
                        if (!sheet.getCell(i, col).isEmpty()) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * A formatted row scans every column up to the maximum. Otherwise only the row's own
     * first..last columns are scanned, and a missing row object gives false.
     */
    public final boolean hasDataInRow(int row) {
        // this could (and should) be computed only when it was dirtied
        computeBounds();

        Row rowObj = sheet.getRow(row);
        // the row's own format, or the sheet's default format when the row has no info
        Row formatRow = sheet.getRow(row);
        int cellFormatIndex = formatRow == null ? sheet.getDefaultStyle() : formatRow.getFormatIndex();

        if (sheet.getCellStyle(cellFormatIndex).isFormatted()) {
            int maxCol = sheet.getBook().getMaxColumnCount();
            for (int i = 0; i <= maxCol; i++) {
                if (!sheet.getCell(row, i).isEmpty()) {
                    return true;
                }
            }
        } else {
            if (rowObj != null) {
                for (int i = rowObj.getFirstColumn(); i <= rowObj.getLastColumn(); i++) {
                    if (!sheet.getCell(row, i).isEmpty()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Computes the range of used rows and columns of the sheet.
     */
    private void computeBounds() {
        // this returns the area of all used rows and columns

        int rows = sheet.getFirstRow();
        // rowEnd holds the last row index here and is made exclusive at the end of the method.
        rowEnd = sheet.getLastRow();

        short sheetFormat = sheet.getDefaultStyle();
        IntRange nonDefaultColRange = null; // the range within which non-default format columns lie

        // Column formats are examined only when column info exists. The first loop finds the first
        // column whose format differs from the sheet default; the second finds the last one.
        if (sheet.getLayoutInfo().size() != 0) {
            short maxColumns = sheet.getBook().getMaxColumnCount();
            int index = -1;
            for (int i = 0; i <= maxColumns; i++) {
                short cellFormatIndex = sheet.getColumnFormatIndex(i);
                if (cellFormatIndex != sheetFormat) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                // There exists columns with non default formats
                // Find this last column
                int lastIndex = index;
                for (int i = index + 1; i <= maxColumns; i++) { // what about rogue Column information?
                    short cellFormatIndex = sheet.getColumnFormatIndex(i);
                    if (cellFormatIndex != sheetFormat) {
                        lastIndex = i;
                    }
                }
                nonDefaultColRange = new IntRange(index, lastIndex);
            } else {
                // (0, -1) marks that no column has a non-default format.
                nonDefaultColRange = new IntRange(0, -1);
            }
        } else {
            nonDefaultColRange = new IntRange(0, -1);
        }

        colStart = 0;
        colEnd = -1;

        // Look for non empty Row elements
        if (rows == 0 && rowEnd == -1 && (nonDefaultColRange.end == -1 || nonDefaultColRange.getLength() == 0)) {
            // All rows are empty and all columns are empty/or default formats
            rowStart = rowEnd = colStart = colEnd = 0;
            // Returns before atEnd is touched, so atEnd keeps its previous value for an empty
            // sheet.
            return;
        } else {
            // Some rows and/or colmns exist whose format is not the default
            // Find row range that contains these rows or columns
            rowStart = rows; // first nonempty row
            for (int i = rows; i <= rowEnd; i++) {
                Row row = sheet.getRow(i);
                if (row != null) {
                    // first non empty row
                    if (i == rows) {
                        // The first row seeds both colStart and colEnd; later rows only widen the
                        // range.
                        colStart = colEnd = row.getFirstColumn();
                    } else {
                        // MAX and MIN for column range
                        colStart = Math.min(colStart, row.getFirstColumn());
                    }
                    if (row.getLastColumn() > colEnd) {
                        colEnd = row.getLastColumn();
                    }
                }
            }

            if (nonDefaultColRange.getLength() > 0) {
                colStart = Math.min(colStart, nonDefaultColRange.start);
                colEnd = Math.max(colEnd, nonDefaultColRange.end);
                // colEnd becomes exclusive by ++, except when it already equals the maximum column
                // count and the default format is formatted. For example, used columns 2..5 give
                // colStart 2, colEnd 6.
                if (colEnd == sheet.getBook().getMaxColumnCount()
                    && sheet.getCellStyle(sheet.getDefaultStyle()).isFormatted()) {
                    colEnd = sheet.getBook().getMaxColumnCount();
                } else {
                    colEnd++;
                }
            } else if (colEnd == sheet.getBook().getMaxColumnCount()
                && sheet.getCellStyle(sheet.getDefaultStyle()).isFormatted()) {
                colEnd = sheet.getBook().getMaxColumnCount();
            } else {
                colEnd++;
            }
        }
        rowStart = rows;
        // For example, a last row index of 9 gives rowEnd 10 with atEnd false. A last row equal to
        // the maximum stays put with atEnd true.
        if (rowEnd == sheet.getBook().getMaxRowCount()) {
            atEnd = true;
        } else {
            rowEnd++;
            atEnd = false;
        }
    }

}
