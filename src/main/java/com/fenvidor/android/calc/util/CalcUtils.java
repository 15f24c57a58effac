/*
 * Static helpers over the spreadsheet model for the sheet viewer: how far a sheet's rows, cells
 * and shape anchors reach, how a cell's style is resolved (plain or with conditional rules
 * applied), where a box of given pixel size goes beside a cell as a cell anchor, plus small text,
 * column-name and range utilities. The methods keep no state of their own. Each reads the sheet,
 * workbook or view passed in. mergeRanges changes its argument in place, and getConditionalStyle
 * may add entries to the workbook's font and style tables. Anchor positions are whole rows and
 * columns plus a fraction of one, measured in pixels through the view's SheetScrollLayout.
 */
package com.fenvidor.android.calc.util;

import android.app.ProgressDialog;

import com.tf.cvcalc.doc.AnchorRect;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ChartModel;
import com.tf.cvcalc.doc.ColumnSizeTable;
import com.tf.cvcalc.doc.ConditionalRule;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvcalc.doc.StyledRow;
import com.tf.cvcalc.doc.ValueBasedRule;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.spreadsheet.doc.AbstractCellPosition;
import com.tf.spreadsheet.doc.BlockRangeIterator;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ExternalRangeTable;
import com.tf.spreadsheet.doc.FlaggedIndexRange;
import com.tf.spreadsheet.doc.OutlineRange;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatTable;
import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.view.BookView;
import com.fenvidor.android.calc.view.SheetDrawState;
import com.fenvidor.android.calc.view.SheetScrollLayout;
import com.fenvidor.android.calc.viewer.R;

import java.util.ArrayList;
import java.util.Collections;

public final class CalcUtils {
    
    /**
     * Row reach of the sheet is the larger of the last used row and the selection row limit, so
     * neither one alone can cut the range short.
     */
    public static int getMaxSheetExtent(CVSheet sheet) {
        int extentB = sheet.getLastUsedRow();
        int extentA = sheet.getSelectionRowLimit();
        return Math.max(extentB, extentA);
    }
    
    /**
     * The result is a column index, not a pixel width: the largest last column among cells from an
     * iterator built from 0 and rowIndex, raised by any shape anchor that ends further right, or 0
     * when there are neither. Every shape's bounds must be a cell-anchored ShapeBounds, or the
     * cast below throws.
     */
    public static int getMaxCellWidth(CVSheet sheet, int rowIndex) {
        BlockRangeIterator rowCellIterator = sheet.createSimpleRangeIterator(0, rowIndex);
        int maxWidth = 0;
        while (rowCellIterator.advance()) {
            int cellWidth = rowCellIterator.currentCell.getLastColumn();
            if (cellWidth > maxWidth) {
                maxWidth = cellWidth;
            }
        }
        ShapeList shapeList = sheet.getEnvironment();
        for (int i = 0; i < shapeList.size(); i++) {
            IShape shape = shapeList.getShape(i);
            ShapeBounds bounds = (ShapeBounds) shape.getBounds();
            AnchorRect anchor = bounds.anchor;
            int rightCol = anchor.endColumn;
            if (rightCol > maxWidth) {
                maxWidth = rightCol;
            }
        }
        return maxWidth;
    }

    /**
     * A new dialog is built on each call, and neither the back key nor a touch outside closes it,
     * so the caller must dismiss it when the work is done.
     */
    public static ProgressDialog createProcessingDialog(CalcViewerActivity activity, ProgressDialog existingDialog) {
        int msgResId = R.string.msg_processing;
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(msgResId));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Returns an anchor for a box offsetX by offsetY pixels near the cell: right of the cell's
     * first column and above its first row, with a gap of 30 pixels times the sheet scale each
     * way. When the sheet ends first, the box moves to the left side, the top of the sheet or the
     * last row.
     */
    public static com.tf.drawing.ShapeBounds computeCellBounds(BookView view, AbstractCellPosition cellPosition, int offsetX, int offsetY) {
        int marginWidth = (int) (30 * view.activeSheet.getScale());
        int remainingHeight = (int) (30 * view.activeSheet.getScale());
        Spreadsheet workbook = view.book;
        // The search starts in the column after the cell's first column and in the row just above
        // its first row.
        int leftCol = cellPosition.getFirstCol() + 1;
        int topRow = cellPosition.getFirstRow() - 1;
        SheetScrollLayout layout = view.layout;

        // Column offsets are in 1/1024 of the column width, row offsets in 1/256 of the row height.
        int rightCol;
        int rightColOff;
        int leftColOff;
        int remainingWidth = marginWidth;
        // Walks right, spending the margin on whole columns, until a column is wider than what is
        // left; the box starts inside it, and the inner loop walks on until offsetX more pixels
        // fit. Example at scale 1 with 64-pixel columns and offsetX 100: leftColOff = 30*1024/64 =
        // 480; extent 130 drops to 66 and then 2, so rightCol = leftCol + 2 with rightColOff =
        // 2*1024/64 = 32.
        columnSearch:
        while (true) {
            // Ran off the sheet before finding a start; leftCol now exceeds the column count, so
            // the left-side block below takes over.
            if (leftCol > workbook.getMaxColumnCount()) {
                rightColOff = 0;
                rightCol = 0;
                leftColOff = 0;
                break;
            }
            int colWidth = layout.getColumnPixels(leftCol, false);
            if (colWidth > remainingWidth) {
                leftColOff = (remainingWidth * 1024) / colWidth;
                int extent = remainingWidth + offsetX;
                for (rightCol = leftCol; rightCol <= workbook.getMaxColumnCount(); rightCol++) {
                    int nextWidth = layout.getColumnPixels(rightCol, false);
                    if (nextWidth >= extent) {
                        rightColOff = (extent * 1024) / nextWidth;
                        break columnSearch;
                    }
                    extent -= nextWidth;
                }
                // Inner loop exhausted: rightCol is now one past the last column, which also sends
                // control to the left-side block.
                rightColOff = 0;
                break;
            }
            remainingWidth -= colWidth;
            leftCol++;
        }
        
        // No room to the right of the cell: place the bounds to its left instead.
        if (leftCol > workbook.getMaxColumnCount() || rightCol > workbook.getMaxColumnCount()) {
            // The box now ends the margin left of the cell's first column: leftExtent shrinks by
            // each skipped column until one column can hold the rest, and the start is measured
            // back from that column's right edge. Example with a 30-pixel margin, offsetX 100 and
            // 64-pixel columns: leftExtent 130 falls to 66 and 2, then remaining is 62 and
            // leftColOff = 62*1024/64 = 992.
            int leftExtent = marginWidth + offsetX;
            for (leftCol = cellPosition.getFirstCol() - 1; leftCol >= 0; leftCol--) {
                int leftWidth = layout.getColumnPixels(leftCol, false);
                if (leftWidth > leftExtent) {
                    int remaining = leftWidth - leftExtent;
                    leftColOff = (remaining * 1024) / leftWidth;
                    // The end is offsetX pixels past the start, counted from the left edge of
                    // leftCol; in the example above, rightExtent 162 leaves 34 in the third
                    // column, so rightColOff = 544.
                    int rightExtent = remaining + offsetX;
                    for (rightCol = leftCol; rightCol <= workbook.getMaxColumnCount(); rightCol++) {
                        int rightWidth = layout.getColumnPixels(rightCol, false);
                        if (rightWidth >= rightExtent) {
                            rightColOff = (rightExtent * 1024) / rightWidth;
                            break;
                        }
                        rightExtent -= rightWidth;
                    }
                    break;
                }
                leftExtent -= leftWidth;
            }
        }
        
        int topRowOff;
        int bottomRow;
        int bottomRowOff;
        rowSearch:
        while (true) {
            // Passed row 0 without room for the margin; the block below pins the box to the top of
            // the sheet.
            if (topRow < 0) {
                bottomRow = 0;
                bottomRowOff = 0;
                topRowOff = 0;
                break;
            }
            int rowHeight = layout.getRowPixels(topRow, false);
            if (rowHeight > remainingHeight) {
                int remaining = rowHeight - remainingHeight;
                topRowOff = (remaining * 256) / rowHeight;
                int extent = remaining + offsetY;
                for (bottomRow = topRow; bottomRow <= workbook.getMaxRowCount(); bottomRow++) {
                    int bottomHeight = layout.getRowPixels(bottomRow, false);
                    if (bottomHeight >= extent) {
                        bottomRowOff = (extent * 256) / bottomHeight;
                        break rowSearch;
                    }
                    extent -= bottomHeight;
                }
                // Inner loop exhausted: bottomRow is one past the last row, and the clamp below
                // handles that.
                bottomRowOff = 0;
                break;
            }
            remainingHeight -= rowHeight;
            topRow--;
        }
        
        // The box starts at row 0, offset 0, and ends offsetY pixels down from the top of the
        // sheet.
        if (topRow < 0) {
            int extent = offsetY;
            for (bottomRow = 0; bottomRow <= workbook.getMaxRowCount(); bottomRow++) {
                int height = layout.getRowPixels(bottomRow, false);
                if (height >= extent) {
                    bottomRowOff = (extent * 256) / height;
                    break;
                }
                extent -= height;
            }
            topRow = 0;
            topRowOff = 0;
        }
        
        // The box is pinned to the bottom instead: bottomRowOff 255 is the last 1/256 step of the
        // last row, and the loop walks up until the top lies offsetY pixels above that row's
        // bottom edge.
        if (bottomRow > workbook.getMaxRowCount()) {
            bottomRow = workbook.getMaxRowCount();
            for (topRow = bottomRow; topRow > 0; topRow--) {
                int rowHeight = layout.getRowPixels(topRow, false);
                if (rowHeight >= offsetY) {
                    int remaining = rowHeight - offsetY;
                    topRowOff = (remaining * 256) / rowHeight;
                    break;
                }
                offsetY -= rowHeight;
            }
            bottomRowOff = 255;
        }
        
        AnchorRect anchor = new AnchorRect(topRow, topRowOff, leftCol, leftColOff, bottomRow, bottomRowOff, rightCol, rightColOff);
        return new ShapeBounds(anchor);
    }

    /**
     * Fallback order: a nonzero cell format index wins; with 0, a flagged row gives its own index;
     * otherwise the last index of the column range covering colIndex is used; if there is no such
     * range, index 0. Example: a cell with index 0 in an unflagged row, in a column range whose
     * getLast() is 5, gets style 5.
     */
    public static CellFormat getCellStyle(Cell cell, CVSheet sheet, StyledRow styledRow, ColumnSizeTable columnTable, int colIndex) {
        short styleIndex = cell.getFormatIndex();
        if (styleIndex == 0) {
            if (styledRow.isFlagged()) {
                styleIndex = styledRow.getFormatIndex();
            } else {
                FlaggedIndexRange range = columnTable.findRangeInSpan(colIndex, colIndex);
                if (range == null) {
                    styleIndex = 0;
                } else {
                    styleIndex = range.getLast();
                }
            }
        }
        return sheet.getCellStyle(styleIndex);
    }

    /**
     * Both -1 and 0 count as no explicit format here, while getCellStyle falls back only on 0.
     */
    public static boolean hasDefaultFormat(Cell cell) {
        short si = cell.getFormatIndex();
        return si == -1 || si == 0;
    }

    /**
     * Empty cells never qualify. One horizontal value returns false before any other test;
     * otherwise shrink-to-fit or any of the listed horizontal or vertical values makes the result
     * true.
     */
    public static boolean hasSpecialFlags(Cell cell, CellFormat cellFormat) {
        if (cell.isEmpty()) {
            return false;
        }
        int flags = cellFormat.flags;
        int horizontalAlignment = flags & 0x3f800000;
        int verticalAlignment = flags & 0x780000;
        if (horizontalAlignment == 67108864) {
            return false;
        }
        return (cellFormat.isShrinkToFit() || horizontalAlignment == 134217728 || horizontalAlignment == 536870912 || verticalAlignment == 2097152) 
                || verticalAlignment == 4194304;
    }

    // Splits at '\n'; the char argument is not used.
    public static String[] splitLines(String text, char delimiter) {
        // The first pass counts newlines to size the array. The second cuts off each piece before
        // a newline, and whatever follows the last newline becomes the final element. Example: a,
        // newline, b, newline gives three elements: a, b and an empty string. Text with no newline
        // comes back as a one-element array.
        int count = 0;
        int prevIndex = text.indexOf('\n');
        if (prevIndex < 0) {
            return new String[]{text};
        }
        while (true) {
            count++;
            prevIndex = text.indexOf('\n', prevIndex + 1);
            if (prevIndex < 0) {
                break;
            }
        }
        String[] result = new String[count + 1];
        int startIndex = 0;
        int prevIndex2 = 0;
        while (prevIndex2 < count) {
            int index = text.indexOf('\n', startIndex);
            String substring = text.substring(startIndex, index);
            result[prevIndex2] = substring;
            startIndex = index + 1;
            prevIndex2++;
        }
        String finalString = text.substring(startIndex);
        result[count] = finalString;
        return result;
    }

    /**
     * Builds column letters from a 0-based index: 0 is A, 25 is Z, 26 is AA, 701 is ZZ, 702 is
     * AAA; adding 65 turns a digit 0 to 25 into the char A to Z.
     */
    public static String toColumnName(int columnIndex) {
        int alphabetSize = 65;
        char[] columns;
        int offset = 0;
        if (columnIndex < 26) {
            char c = Character.valueOf((char) (columnIndex + alphabetSize));
            return String.valueOf(c);
        } else if (columnIndex < 702) {
            columns = new char[2];
            offset = 26;
        } else {
            columns = new char[3];
            offset = 702;
        }
        int length = columns.length;
        // The offset removes the shorter names first: 26 one-letter names, or 702 = 26 + 26*26
        // names of one or two letters. The rest is written as base-26 digits from the right.
        // Example: 701 - 26 = 675 = 25*26 + 25, giving ZZ. Three letters reach index 18277; beyond
        // that only the low three digits are kept.
        int div = columnIndex - offset;
        for (int i = length - 1; i >= 0; i--) {
            char value = (char) ((div % 26) + alphabetSize);
            columns[i] = value;
            div /= 26;
        }
        return new String(columns);
    }

    /**
     * Grows currentRange in place to absorb every overlapping range in [startIndex, endIndex).
     * Sharing a row and a column counts as overlap, but mere adjacency does not. Ranges sameAs
     * or inside currentRange are skipped.
     */
    public static void mergeRanges(CellRange currentRange, CellRange[] ranges, int startIndex, int endIndex) {
        int firstRow = currentRange.firstRow;
        int lastRow = currentRange.lastRow;
        int firstCol = currentRange.firstCol;
        int lastCol = currentRange.lastCol;
        for (int i = startIndex; i < endIndex; i++) {
            CellRange otherRange = ranges[i];
            if (!currentRange.equals(otherRange) 
                    && !(otherRange.firstRow >= firstRow && otherRange.lastRow <= lastRow
                            && otherRange.firstCol >= firstCol && otherRange.lastCol <= lastCol)
                    && (otherRange.firstRow <= lastRow) 
                    && (otherRange.lastRow >= firstRow) 
                    && (otherRange.firstCol <= lastCol) 
                    && (otherRange.lastCol >= firstCol)) {
                currentRange.expandTo(otherRange);
                // expandTo changes currentRange in place, so the cached bounds are reloaded before
                // the next overlap test.
                firstRow = currentRange.firstRow;
                lastRow = currentRange.lastRow;
                firstCol = currentRange.firstCol;
                lastCol = currentRange.lastCol;
                // The grown range may now overlap ranges it skipped before, so startIndex through
                // i is checked again. Example: ranges[0], clear of the range at first, is picked
                // up by this re-scan once ranges[1] has merged and widened it. Each merge adds a
                // level of recursion.
                mergeRanges(currentRange, ranges, startIndex, i + 1);
            }
        }
    }

    /**
     * Starts from the cell's effective style index. When the cell lies in the model's dirtyRange
     * and refList exists, matching rules are applied to a copy of that style, the copy is
     * registered in the workbook and its index is used. The format is then looked up in
     * cellFormatTable by the index.
     */
    public static CellFormat getConditionalStyle(Cell cell, CVSheet sheet, StyledRow styledRow, OutlineRange outlineRange, int colIndex, int rowIndex, SheetDrawState drawState, CellFormatTable cellFormatTable) {
        short baseStyleIndex = sheet.getEffectiveStyle(styledRow, outlineRange, cell);
        ChartModel chartModel = sheet.noteList;
        Spreadsheet workbook = sheet.getWorkbook();
        int sheetIndex = drawState.getSheetIndex();
        short styleIndex = baseStyleIndex;
        
        if (chartModel.dirtyRange != null && chartModel.dirtyRange.contains(rowIndex, colIndex)) {
            if (chartModel.refList != null) {
                ArrayList<ConditionalRule> rules = null;
                CellFormat modifiedFormat = null;
                CellFont modifiedFont = null;
                
                // Collects rules from every refList entry whose area holds the cell; rules stays
                // null when none does, which skips evaluation.
                for (int i = 0; i < chartModel.refList.size(); i++) {
                    if (chartModel.refList.get(i).containsCell(rowIndex, colIndex)) {
                        if (rules == null) {
                            rules = new ArrayList<ConditionalRule>();
                        }
                        chartModel.collectByIndex(i, rules, chartModel.includeHidden);
                    }
                }
                
                if (rules != null) {
                    rules.trimToSize();
                    if (rules.size() > 1) {
                        // The comparator fixes the order in which rules are applied. Order matters
                        // because later formats are layered over earlier ones and an active rule
                        // stops the loop.
                        Collections.sort(rules, chartModel.comparator);
                    }
                    
                    // formatState lives on the model rather than per call, so it is reset before
                    // this cell's rules are applied.
                    chartModel.formatState.reset();
                    modifiedFont = null;
                    
                    for (int i = 0; i < rules.size(); i++) {
                        ConditionalRule rule = (ConditionalRule) rules.get(i);
                        // Only value-based rules that evaluate true for this cell take part. Rank
                        // picks the differential format from formatCache; a negative rank applies
                        // nothing, but an active rule still ends the loop.
                        if (rule.isValueBased() && rule.evaluate(workbook, sheetIndex, rowIndex, colIndex)) {
                            ValueBasedRule valueBasedRule = (ValueBasedRule) rule;
                            int formatIndex = valueBasedRule.rank;
                            if (formatIndex >= 0) {
                                DifferentialCellFormat diffFormat = (DifferentialCellFormat) workbook.formatCache.get(formatIndex);
                                // On the first match, the base format and its font are cloned, so
                                // applying differences never touches the workbook's shared
                                // entries; later matches layer onto the same copies.
                                if (modifiedFormat == null) {
                                    CellFormat orig = (CellFormat) workbook.styleSheet.get(styleIndex);
                                    modifiedFormat = (CellFormat) orig.clone();
                                    CellFont origFont = (CellFont) workbook.numberFormats.get(modifiedFormat.formatIndex);
                                    modifiedFont = (CellFont) origFont.clone();
                                }
                                diffFormat.applyTo(modifiedFormat, modifiedFont, chartModel.formatState);
                            }
                            if (rule.isActive()) {
                                break;
                            }
                        }
                    }
                }
                
                if (modifiedFormat != null) {
                    if (modifiedFormat.reserved2 == 1 && modifiedFormat.reserved == 57) {
                        modifiedFormat.reserved = modifiedFormat.reserved3;
                        modifiedFormat.reserved3 = 57;
                    }
                    // The modified font and format are registered through indexOrAdd, and the
                    // returned index replaces the base style index for this cell.
                    modifiedFormat.formatIndex = (short) workbook.numberFormats.indexOrAdd(modifiedFont);
                    int index = workbook.styleSheet.indexOrAdd(modifiedFormat);
                    styleIndex = (short) index;
                }
            }
        }
        
        int finalStyleIndex;
        if (styleIndex != baseStyleIndex) {
            finalStyleIndex = styleIndex;
        } else {
            finalStyleIndex = baseStyleIndex;
        }
        
        CellFormat result = (CellFormat) cellFormatTable.get(finalStyleIndex);
        return result;
    }

    public static int getMaxColumnExtent(CVSheet sheet) {
        int extentC = sheet.getLastUsedColumn();
        int extentD = sheet.getFirstUsedColumn();
        return Math.max(extentC, extentD);
    }

    public static int getDefaultRowHeight(CVSheet sheet) {
        Spreadsheet workbook = sheet.getWorkbook();
        ExternalRangeTable cellTable = workbook.cellTable;
        int sheetIndex = sheet.getSheetIndex();
        return cellTable.addSelfRange(sheetIndex, sheetIndex);
    }
}
