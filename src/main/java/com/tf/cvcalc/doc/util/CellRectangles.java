package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.doc.AnchorRect;
import com.tf.cvcalc.doc.ColumnSizeTable;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvcalc.doc.StyledRow;
import com.tf.spreadsheet.doc.BlockRangeIterator;
import com.tf.spreadsheet.doc.OutlineRange;

import juvu.awt.Rectangle;

/**
 * calculates bounds of floating objects
 */

public final class CellRectangles {

    /** Bounds of a shape computed from its cell anchor. */
    public static Rectangle getBounds(CVSheet sheet, ShapeBounds shapeBounds) {
        AnchorRect anchor = shapeBounds.anchor;
        // Here a "row" is a sheet column (x, the column size table) and a "column" a sheet row (y,
        // the rows' heights), so the anchor's columns go in the rows and its rows in the columns.

        int col1 = anchor.startRow;
        int row1 = anchor.startColumn;

        int col2 = anchor.endRow;
        int row2 = anchor.endColumn;

        // x and y are start offsets. The in-cell parts are added below, e.g. height 20 with
        // rowOffset1 512 adds 20*512>>10 = 10.
        int x = getRowOffset(sheet, row1);
        int y = getColumnOffset(sheet, col1);

        // in-cell offsets: 1/1024 of the row height, 1/256 of the column width
        x += getRowOffsetWithFlag(sheet, row1, true) * anchor.startColumnOffset >> 10;
        y += getColumnWidth(sheet, col1) * anchor.startRowOffset >> 8;

        int w = getRowOffset(sheet, row2) + (getRowOffsetWithFlag(sheet, row2, true) * anchor.endColumnOffset >> 10);
        int h = getColumnOffset(sheet, col2) + (getColumnWidth(sheet, col2) * anchor.endRowOffset >> 8);

        // Width and height are end minus start, so an anchor ending before its start gives
        // negative sizes.
        w -= x;
        h -= y;

        return new Rectangle(x, y, w, h);
    }

    /** Sum of the sizes of all entries before the given position. */
    private static int getRowOffset(CVSheet sheet, int rowPos) {
        // Positions at or below zero extrapolate with the default size, e.g. -2 with default 20
        // gives -40.
        if(rowPos <= 0) {
            short defaultSize = sheet.getLayoutInfo().defaultSize;
            return rowPos * defaultSize;
        }
        // From here rowPos is the last row whose height is included.
        rowPos--;
        if(rowPos < 0)
            return 0;
        // Only row 0 lies before row 1, so row 0's own height is the offset.
        if(rowPos == 0)
            return getRowOffsetWithFlag(sheet, 0, true);

        short defaultSize = sheet.getLayoutInfo().defaultSize;

        ColumnSizeTable rowSizeSheet = sheet.getLayoutInfo();
        int lastRow = 0;
        int i = 0;
        int len = rowSizeSheet.size();
        int offset = 0;
        if((rowPos > 0) && (len != 0)) {
            // skip entries lying entirely before position 0
            while((i < len) && (rowSizeSheet.getSizeEntry(i).getLastRow() < 0))
                i++;
            // Entries must be sorted by first row and must not overlap. Gaps use the default size.
            // For example, with default 20, an entry for rows 2-3 of size 30 and rowPos 4: the gap
            // adds 40, the entry adds 60 and the tail adds 20, for 120.
            while((i < len) && (lastRow <= rowPos)) {
                OutlineRange entry = rowSizeSheet.getSizeEntry(i);

                int toRow = entry.getFirstRow();
                if(toRow > rowPos)
                    break;
                if(toRow > lastRow) {
                    offset += (toRow - lastRow) * defaultSize;
                    lastRow = toRow;
                }

                toRow = entry.getLastRow();
                // Clip the entry at the target so rows after it are not counted.
                if(toRow > rowPos)
                    toRow = rowPos;

                offset += (toRow - lastRow + 1) * getRowHeight(sheet, entry, true);

                lastRow = toRow + 1;
                i++;
            }
            if(lastRow <= rowPos) {
                offset += (rowPos - lastRow + 1) * defaultSize;
            }
            return offset;
        } else {
            // With no size entries every row uses the default size.
            return (rowPos + 1) * defaultSize;
        }
    }

    /**
     * Row height; the default row height is used when no entry exists.
     */
    private static int getRowOffsetWithFlag(CVSheet sheet, int row, boolean isDefValueValid) {
        ColumnSizeTable rowSizeSheet = sheet.getLayoutInfo();
        OutlineRange entry = rowSizeSheet.findRangeAt(row);

        return getRowHeight(sheet, entry, isDefValueValid);
    }

    /**
     * A null entry uses the default size. A hidden row counts as 0 only when isDefValueValid is
     * false; every call here passes true. The result is doubled when the sheet uses double row
     * height.
     */
    private static int getRowHeight(CVSheet sheet, OutlineRange entry, boolean isDefValueValid) {
        short s;
        if(entry == null)
            s = sheet.getLayoutInfo().defaultSize;
        else {
            if(entry.isCollapsedOrZero() && !isDefValueValid)
                s = 0;
            else
                s = entry.getFirst();
        }

        if(sheet.isProtectedSheet())
            return s << 1;
        else
            return s;
    }

    /** Sum of the widths of all columns before the given column. */
    private static int getColumnOffset(CVSheet sheet, int colPos) {
        // Same negative extrapolation as for rows, using the default width converted to pixels.
        if(colPos <= 0)
            return colPos * com.tf.spreadsheet.doc.util.UnitConverter.twipsToPixels(sheet.getRowHeight());
        colPos--;
        if(colPos < 0)
            return 0;
        if(colPos == 0)
            return getColumnWidth(sheet, 0);

        int defaultSize = com.tf.spreadsheet.doc.util.UnitConverter.twipsToPixels(sheet.getRowHeight());

        if(colPos <= 0)
            return colPos * defaultSize;

        // Block positions must come in ascending order. lastCol starts at -1, so a gap before the
        // first position also gets the default width.
        if(colPos > 1000) {
            // many columns: only visit stored columns, the rest use the default width
            BlockRangeIterator it = sheet.createSimpleRangeIterator(0, colPos);
            int lastCol = -1;
            int offset = 0;
            while(it.advance()) {
                int toCol = it.getPosition();
                if(toCol > colPos)
                    break;

                int dcol = toCol - lastCol - 1;
                if(dcol > 0)
                    offset += dcol * defaultSize;
                offset += getColumnWidth(sheet, toCol);
                if(toCol > lastCol)
                    lastCol = toCol;
            }
            if(lastCol < colPos) {
                offset += (colPos - lastCol) * defaultSize;
            }
            return offset;
        } else {
            // Sums columns 0 through colPos inclusive, one lookup each.
            int i = 0;
            int tempPixels = 0;
            while(i <= colPos) {
                tempPixels += getRowSize(sheet.getRow(i), defaultSize);
                i++;
            }
            return tempPixels;
        }
    }

    /** Width of the given column in pixels. */
    private static int getColumnWidth(CVSheet sheet, int col) {
        return getRowSize(sheet.getRow(col), com.tf.spreadsheet.doc.util.UnitConverter.twipsToPixels(sheet.getRowHeight()));
    }

    /**
     * Hidden gives 0 and stored sizes are converted from twips. A null entry returns defaultSize
     * unchanged, so it must already be in pixels.
     */
    private static int getRowSize(StyledRow row, int defaultSize) {
        if(row != null) {
            if(row.isHidden()) {
                return 0;
            } else {
                return com.tf.spreadsheet.doc.util.UnitConverter.twipsToPixels(row.getHeight());
            }
        }
        return defaultSize;
    }
}
