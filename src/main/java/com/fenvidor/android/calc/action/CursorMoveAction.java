/*
 * Moves the active cell one step on the sheet shown in the book view, in the direction given by
 * the bundle's moveKeyCode value, which uses the Android D-pad key codes 19 to 22 for up, down,
 * left and right. Each direction starts from the far edge of a merged active cell, found by
 * findEdgeCell. Up, down and left then step past any range that the sheet's autoFilters report as
 * overlapping that edge. Every direction then skips hidden rows or columns. crossesMergeBoundary
 * can cancel an up, left or right move, selectRange applies the target and scrolls to it, and a
 * completed move ends with a property-change event on the activity.
 */
package com.fenvidor.android.calc.action;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.fenvidor.android.calc.CalcAction;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.view.BookView;
import com.fenvidor.android.calcchart.util.CVMutableEvent;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.TFActivity;

public final class CursorMoveAction extends CalcAction {

    /**
     * Scratch range reused across calls to hold the strip next to the active cell that is passed
     * to findOverlapping; it is separate from the sheet's own SheetSelection.
     */
    private CellRange selection;

    /**
     * Returns the row (rowAxis) or column to move from. For a cell whose format is merged, this is
     * the first row or column of the range from getAutoFilterRange, or the last one when atEnd is
     * set; otherwise it is the given index. E.g. moving down from row 5 inside a merge over rows 4
     * to 7 starts from row 7.
     */
    private static int findEdgeCell(CVSheet sheet, int row, int col, boolean rowAxis, boolean atEnd) {
        if (sheet.getCellFormat(row, col).isMerged()) {
            CellRange merged = sheet.getAutoFilterRange(row, col);
            if (rowAxis) {
                if (atEnd) {
                    return merged.lastRow;
                }
                return merged.firstRow;
            } else if (atEnd) {
                return merged.lastCol;
            } else {
                return merged.firstCol;
            }
        } else if (rowAxis) {
            return row;
        } else {
            return col;
        }
    }

    /**
     * When the target's first cell is merged, selects the whole range from getAutoFilterRange;
     * otherwise selects the target itself. In both cases it then scrolls the book view to the
     * target's first cell.
     */
    private void selectRange(CVSheet sheet, SheetSelection sel, CellRange range) {
        int row = range.firstRow;
        short col = range.firstCol;
        if (sheet.getCellFormat(row, col).isMerged()) {
            sel.setRange(sheet.getAutoFilterRange(row, col));
        } else {
            sel.setRange(range);
        }
        getCalcActivity().getBookView().adjustScroll(range.firstRow, range.firstCol, true);
    }

    /**
     * Returns true, which cancels the move, only when the autoFilters range at the source cell
     * also contains the target. A target equal to the source at row 0 or the max row count, or at
     * column 0 or the max column count, is let through. E.g. pressing up at (0, 3) inside such a
     * range gives target (0, 3); the column is the same and both rows are 0, so the result is
     * false.
     */
    private static boolean crossesMergeBoundary(CVSheet sheet, int fromRow, int fromCol, int toRow, int toCol) {
        int lastRowIdx;
        short lastColIdx;
        CellRange mergedRange = sheet.autoFilters.getRangeAt(fromRow, fromCol);
        if (mergedRange != null && mergedRange.contains(toRow, toCol)) {
            lastRowIdx = sheet.getBook().getMaxRowCount();
            if (fromCol == toCol && ((fromRow == lastRowIdx && toRow == lastRowIdx) || (fromRow == 0 && toRow == 0))) {
                return false;
            }

            lastColIdx = sheet.getBook().getMaxColumnCount();

            return fromRow != toRow ||
                ((fromCol != lastColIdx || toCol != lastColIdx) && 
                (fromCol != 0 || toCol != 0));
        }
        return false;
    }

    public CursorMoveAction(TFActivity taskManagerActivity, int id) {
        super(taskManagerActivity, id);
        this.selection = new CellRange();
    }

    @Override
    public final void doIt(ActionBundle actionBundle) {
        // A null bundle leaves the selection unchanged.
        if (actionBundle == null) {
            return;
        }
        int moveKeyCode = ((Integer) actionBundle.getValue("moveKeyCode")).intValue();
        BookView view = getCalcActivity().getBookView();
        // Up and left keep the target index here, which stays 0 when no visible row or column is
        // found above index 0. Right reuses it as a found flag set to 0 or 1.
        int boundType = 0;
        CVSheet activeSheet;
        SheetSelection selection;
        switch (moveKeyCode) {
            case 19: {
                // up
                activeSheet = view.activeSheet;
                selection = activeSheet.getSelection();
                int r = selection.getActiveRow();
                int c = selection.getActiveCol();
                r = findEdgeCell(activeSheet, r, c, true, false);
                // The strip spans the current range's columns on the edge row, so a merge touching
                // any selected column is found.
                short startCol = selection.getCurrentRange().firstCol;
                short endCol = selection.getCurrentRange().lastCol;
                this.selection.setRange(r, startCol, r, endCol);
                CellRange merge = activeSheet.autoFilters.findOverlapping(this.selection);
                int startRow;
                // With no overlap, or one with a negative first row, the search starts from the
                // edge row itself.
                if (merge == null || (startRow = merge.firstRow) < 0) {
                    startRow = r;
                }
                // Walks upward to the nearest row that is not hidden; row 0 is never tested and is
                // the fallback. E.g. r = 5 with row 4 hidden gives 3.
                while (--startRow > 0) {
                    if (!activeSheet.isRowHidden(startRow)) {
                        boundType = startRow;
                        break;
                    }
                }
                if (crossesMergeBoundary(activeSheet, r, c, boundType, c)) {
                    return;
                }
                selectRange(activeSheet, selection, new CellRange(boundType, c, boundType, c));
                break;
            }
            case 20: {
                // down
                activeSheet = view.activeSheet;
                selection = activeSheet.getSelection();
                int mid = selection.getActiveRow();
                int c = selection.getActiveCol();
                int r = findEdgeCell(activeSheet, mid, c, true, true);
                short startCol = selection.getCurrentRange().firstCol;
                short endCol = selection.getCurrentRange().lastCol;
                this.selection.setRange(r, startCol, r, endCol);
                CellRange merge = activeSheet.autoFilters.findOverlapping(this.selection);
                int mergeBound;
                // The search resumes below the overlapping merge's last row, or below r when there
                // is no merge.
                if (merge != null && merge.firstRow >= 0) {
                    mergeBound = merge.lastRow;
                } else {
                    mergeBound = r;
                }
                int rowLimit = activeSheet.getBook().getMaxRowCount();
                // rowLimit starts as the max row count and becomes the first visible row below; if
                // none is found it stays at that count. E.g. r = 5 with row 6 hidden and row 7
                // shown gives 7.
                while (++mergeBound < rowLimit) {
                    if (!activeSheet.isRowHidden(mergeBound)) {
                        rowLimit = mergeBound;
                        break;
                    }
                }
                // Nothing is selected when the search lands back on the edge row.
                if (rowLimit == r) {
                    return;
                }
                selectRange(activeSheet, selection, new CellRange(rowLimit, c, rowLimit, c));
                break;
            }
            case 21: {
                // left
                activeSheet = view.activeSheet;
                selection = activeSheet.getSelection();
                int row = selection.getActiveRow();
                int c = selection.getActiveCol();
                c = findEdgeCell(activeSheet, row, c, false, false);
                // Unlike up, the left strip is the single active cell.
                this.selection.setRange(row, c, row, c);
                CellRange merge = activeSheet.autoFilters.findOverlapping(this.selection);
                int startCol;
                if (merge == null || (startCol = merge.firstCol) < 0) {
                    startCol = c;
                }
                // Same walk as for up, over columns, with column 0 as the fallback.
                while (--startCol > 0) {
                    if (!activeSheet.isColumnHidden(startCol)) {
                        boundType = startCol;
                        break;
                    }
                }
                if (crossesMergeBoundary(activeSheet, row, c, row, boundType)) {
                    return;
                }
                selectRange(activeSheet, selection, new CellRange(row, boundType, row, boundType));
                break;
            }
            case 22: {
                // right
                activeSheet = view.activeSheet;
                selection = activeSheet.getSelection();
                int mr = selection.getActiveRow();
                int c = selection.getActiveCol();
                c = findEdgeCell(activeSheet, mr, c, false, true);
                short rowEnd = activeSheet.getBook().getMaxColumnCount();
                int st = c;
                // Steps right one column at a time until it finds a visible column or reaches the
                // max column count, which is then used even if hidden. E.g. c = 3 with column 4
                // hidden gives 5.
                while (st < rowEnd && boundType == 0) {
                    st++;
                    if (!activeSheet.isColumnHidden(st)) {
                        boundType = 1;
                    }
                }
                if (crossesMergeBoundary(activeSheet, mr, c, mr, st)) {
                    return;
                }
                selectRange(activeSheet, selection, new CellRange(mr, st, mr, st));
                break;
            }
            default:
                return;

        }
        // Only moves that reach a break get here; every early return skips the event.
        CalcViewerActivity activity = getCalcActivity();
        activity.propertyChange(CVMutableEvent.obtain(activity, "selction", null, null));
    }
}
