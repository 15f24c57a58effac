package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.MergedCells;
import com.tf.spreadsheet.doc.format.CellFormat;

/**
 * Expands a selection to the block of data around its top-left cell. A cell counts as data when it
 * lies on the sheet and is not blank; a merged cell counts by its first cell.
 */
public final class SelectionExpander {

    /** The sheet model. */
    protected CVSheet model = null;

    private CellFormat cachedFormat;

    /**
     * Determine if the cell has content or a format that differs from the default format.
     *
     * @param row the row of the cell
     * @param column the column of the cell
     * @return boolean true if the cell is not blank or its format differs
     */
    private boolean hasDifferentFormat(int row, int column) {
        
        // Content alone is enough; the format is only compared for blank cells.
        if (!model.isCellBlank(row, column, true)) {
            return true;
        }
        CellFormat cf1 = model.getCellFormat(row, column);
        // Format 0 is read once and stays cached for the life of this object, also across setModel
        // calls.
        if(cachedFormat == null) {
            cachedFormat = model.getCellStyle(0);
        }
        
        CellFormat cf2 = cachedFormat;
        // Only the fill pattern and the five border styles count; any other format difference is
        // ignored.
        return cf1.fillPattern != cf2.fillPattern 
        || cf1.leftBorder != cf2.leftBorder
        || cf1.rightBorder != cf2.rightBorder
        || cf1.topBorder != cf2.topBorder 
        || cf1.bottomBorder != cf2.bottomBorder 
        || cf1.diagonalBorder != cf2.diagonalBorder;
    }

    /**
     * Check whether a cell can't take part in the data region.
     *
     * @param row the row of the cell
     * @param col the column of the cell
     * @return boolean true if the cell lies outside the sheet or is blank; for a merged
     *         cell the first cell of the merged range is checked.
     */
    private boolean isCellBlocked(int row, int col) {
        // Check that the row and col are within bounds
        if (row > model.getMaxRowCount() || row < 0 || col > model
                .getMaxColumnCount()
                || col < 0) {
            // The max index itself is on the sheet; only cells past max or below zero are blocked.
            // Probes at row - 1, col - 1 or one past the last index rely on this.
            return true;
        }
        // Look for overlapping merged cells
        MergedCells mc = model.autoFilters;
        // Inside a merged range its first cell decides, so a blank first cell blocks the whole
        // range even if other cells hold data.
        int index = mc.indexOf(row, col);
        if (index >= 0) {
            CellRange cr = mc.ranges[index];
            if (model.isCellBlank(cr.firstRow, cr.firstCol, true)) {
                return true;
            }
        } else {
            // Check for contents and formatting.
            if (model.isCellBlank(row, col, true)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set the sheet the selection needs to work on.
     * @param smodel the sheet model in which the cells will be filled.
     */
    public final void setModel(CVSheet smodel) {
        model = smodel;
    }

    /**
     * Returns the selection unchanged when no merged range overlaps it; otherwise the range
     * widened by the merged cells.
     */
    private CellRange resolveMergedRange(CellRange selection) {

        MergedCells mc = model.autoFilters;
        if (mc.findOverlapping(selection) != null) {
            selection = mc.mergeWith(selection);
        }

        return selection;
    }

    /**
     * Expands the selection to the data region around it.
     *
     * @param selectionRange the current selection
     * @return the expanded range, or null if no sheet is set
     */
    public final CellRange expandSelection(CellRange selectionRange) {
        if (model == null) {
            return null;
        }
        // Only the top-left cell seeds the search; the rest of the selection is used again only
        // when trimming the result.
        int absStart = selectionRange.firstRow;
        short topAbs = selectionRange.firstCol;

        CellRange dataRange; // Select around the data
        if ((model != null)) {
            dataRange = new CellRange(absStart, topAbs, absStart, topAbs);

            // A single blank cell: look for data around it first
            boolean firstTime = dataRange.isSingleCell()
                    && model.isCellBlank(dataRange.firstRow, dataRange.firstCol, true);

            if (firstTime) {
                int row = dataRange.firstRow;
                short col = dataRange.firstCol;

                // Determine if the neighbors are blocked
                boolean blockedRight = isCellBlocked(row, col + 1);
                boolean blockedBottom = isCellBlocked(row + 1, col);
                boolean blockedBottomRight = isCellBlocked(row + 1, col + 1);
                // At the sheet's last cell, on the last row with the right neighbour blocked, on
                // the last column with the lower one blocked, or with all three neighbours
                // blocked, the search looks further away; otherwise the free neighbours are taken
                // directly.
                boolean allBlocked = blockedRight && blockedBottom && blockedBottomRight;

                // Process the selection based on where it is, and if the surrounding area is blocked.
                if ((row == model.getMaxRowCount() && col == model
                        .getMaxColumnCount())
                        || (row == model.getMaxRowCount() && blockedRight)
                        || (col == model.getMaxColumnCount() && blockedBottom)
                        || (allBlocked)) {

                    // Search to the right, below, to the left and above for the nearest data.
                    // state: 0 = no cell found, 1 = range found, 2 = only a projecting edge was skipped
                    dataRange = null;

                    // Scans columns from col + 2 outward, three rows at a time (row - 1 to row +
                    // 1). A hit in the row above only counts if the cell on the seed's row beside
                    // it differs in format; if not, the loop's own rw++ after continue moves on to
                    // row + 1, and when that is blocked too the next column is tried (state 2).
                    // Example: seed at row 5, col 3 and a hit at row 6, column 5 give rows 4 to 6,
                    // columns 3 to 5. Search order is right, below, left, above; the first
                    // direction that yields a range wins.
                    if (!isCellBlocked(row - 1, col + 1)) {
                        int wd = col + 2;
                        while (true) {
                            int state = 0;
                            for (int rw = row - 1; rw <= row + 1; rw++) {
                                if (!isCellBlocked(rw, wd)) {
                                    // A projecting edge only counts if the next cell is formatted.
                                    if (rw == row - 1) {
                                        rw++;
                                        if (!hasDifferentFormat(rw, wd)) {
                                            state = 2;
                                            continue;
                                        }
                                    }

                                    // Create the sub-selection
                                    dataRange = new CellRange(row - 1, col, rw, wd);

                                    // Expand for merged cells, if necessary
                                    dataRange = resolveMergedRange(dataRange);

                                    state = 1;
                                    break;
                                }
                            }
                            if (state != 2) {
                                break;
                            }
                            // The scan ends at the first column with state 0; past the sheet every
                            // cell is blocked, so it is bounded.
                            wd++;
                        }
                    }
                    if (dataRange == null) {
                        // Same scan turned downward: rows from row + 2, three columns col - 1 to
                        // col + 1, range from the seed's row down to the hit.
                        if (!isCellBlocked(row + 1, col - 1)) {
                            int ht = row + 2;
                            while (true) {
                                int state = 0;
                                for (int ct = col - 1; ct <= col + 1; ct++) {
                                    if (!isCellBlocked(ht, ct)) {
                                        // A projecting edge only counts if the next cell is formatted.
                                        if (ct == col - 1) {
                                            ct++;
                                            if (!hasDifferentFormat(ht, ct)) {
                                                state = 2;
                                                continue;
                                            }
                                        }

                                        // Create the sub-selection
                                        dataRange = new CellRange(row, col - 1, ht, ct);

                                        // Expand for merged cells, if necessary
                                        dataRange = resolveMergedRange(dataRange);

                                        state = 1;
                                        break;
                                    }
                                }
                                if (state != 2) {
                                    break;
                                }
                                ht++;
                            }
                        }
                        if (dataRange == null) {
                            // The leftward scan starts at the seed's own column and moves left;
                            // the range runs from the hit column to col.
                            if (!isCellBlocked(row - 1, col)) {
                                int ct = col;
                                while (true) {
                                    int state = 0;
                                    for (int rw = row - 1; rw <= row + 1; rw++) {
                                        if (!isCellBlocked(rw, ct)) {
                                            // A projecting edge only counts if the next cell is formatted.
                                            if (rw == row - 1) {
                                                rw++;
                                                if (!hasDifferentFormat(rw, ct)) {
                                                    state = 2;
                                                    continue;
                                                }
                                            }

                                            // Create the sub-selection
                                            dataRange = new CellRange(row - 1, ct, rw, col);

                                            // Expand for merged cells, if necessary
                                            dataRange = resolveMergedRange(dataRange);

                                            state = 1;
                                            break;
                                        }
                                    }
                                    if (state != 2) {
                                        break;
                                    }
                                    ct--;
                                }
                            }

                            if (dataRange == null) {
                                // The upward scan starts at row - 1; the range runs from the hit
                                // row down to the seed's row, columns col - 1 to the hit.
                                if (!isCellBlocked(row, col - 1)) {
                                    int rw = row - 1;
                                    while (true) {
                                        int state = 0;
                                        for (int ct = col - 1; ct <= col + 1; ct++) {
                                            if (!isCellBlocked(rw, ct)) {
                                                // A projecting edge only counts if the next cell is formatted.
                                                if (ct == col - 1) {
                                                    ct++;
                                                    if (!hasDifferentFormat(rw, ct)) {
                                                        state = 2;
                                                        continue;
                                                    }
                                                }

                                                // Create the sub-selection
                                                dataRange = new CellRange(rw, col - 1, row, ct);

                                                // Expand for merged cells, if necessary
                                                dataRange = resolveMergedRange(dataRange);

                                                state = 1;
                                                break;
                                            }
                                        }
                                        if (state != 2) {
                                            break;
                                        }
                                        rw--;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // At least one neighbour is free. With the diagonal blocked and one side
                    // blocked, only the free side is added, giving two cells; otherwise the seed
                    // and its three neighbours form a 2x2 range, blocked or not.
                    if (blockedBottomRight && (blockedRight || blockedBottom)) {
                        // Take in only the neighbor that is not blocked
                        if (blockedRight) {
                            dataRange = new CellRange(row, col, row + 1, col);
                        } else {
                            dataRange = new CellRange(row, col, row, col + 1);
                        }
                    } else {
                        dataRange = new CellRange(row, col, row + 1, col + 1);
                    }
                    dataRange = resolveMergedRange(dataRange);

                }
            }

            // Grow the range until no edge moves any more
            if (dataRange != null) {

                // range is the working copy for this pass; dataRange keeps the last pass so the
                // two can be compared.
                CellRange range = new CellRange(dataRange.firstRow,
                        dataRange.firstCol, dataRange.lastRow, dataRange.lastCol);

                // Flags for the edges that moved in the last pass; such an edge is
                // checked along its whole length, the others only at the corners
                boolean absTop = true;
                boolean absBottom = true;
                boolean absleft = true;
                boolean absright = true;

                while (true) {
                    // Cache the current top, bottom, left, and right values
                    int top = dataRange.firstRow - 1;
                    int bottom = dataRange.lastRow + 1;
                    int left = dataRange.firstCol - 1;
                    int right = dataRange.lastCol + 1;

                    // Look to the top
                    if (top >= 0) {
                        Row rowObj = model.getRow(top);
                        if (rowObj != null && rowObj.hasCells(left, right)) {
                            if (absTop) {
                                for (int i = left; i <= right; i++) {
                                    if (!isCellBlocked(top, i)) {
                                        range.setFirstRow(top);
                                        break;
                                    }
                                }
                            } else {
                                // The top edge did not move, so its inner cells were probed
                                // before; only a corner beside a side that moved is new.
                                if (absleft) {
                                    if (!isCellBlocked(top, left)) {
                                        range.setFirstRow(top);

                                    }
                                }
                                if (absright) {
                                    if (!isCellBlocked(top, right)) {
                                        range.setFirstRow(top);
                                    }
                                }
                            }
                        }
                    }

                    // Look to the bottom
                    if (bottom <= model.getMaxRowCount()) {
                        Row rowObj = model.getRow(bottom);
                        if (rowObj != null && rowObj.hasCells(left, right)) {
                            if (absBottom) {
                                for (int i = left; i <= right; i++) {
                                    if (!isCellBlocked(bottom, i)) {
                                        range.setLastRow(bottom);
                                        break;
                                    }
                                }
                            } else {
                                if (absleft) {
                                    if (!isCellBlocked(bottom, left)) {
                                        range.setLastRow(bottom);
                                    }
                                }
                                if (absright) {
                                    if (!isCellBlocked(bottom, right)) {
                                        range.setLastRow(bottom);
                                    }
                                }
                            }
                        }
                    }

                    // Look to the left

                    if (left >= 0) {
                        // Left and right edges are probed from the top probe row to the bottom one
                        // inclusive, with no row check, so a new corner can widen them in the same
                        // pass.
                        if (absleft) {
                            for (int i = top; i <= bottom; i++) {
                                if (!isCellBlocked(i, left)) {
                                    range.setFirstCol(left);
                                    break;
                                }
                            }
                        } else {
                            if (absTop) {
                                if (!isCellBlocked(top, left)) {
                                    range.setFirstCol(left);
                                }
                            }
                            if (absBottom) {
                                if (!isCellBlocked(bottom, left)) {
                                    range.setFirstCol(left);
                                }
                            }
                        }
                    }

                    // Look to the right
                    if (right <= model.getMaxColumnCount()) {
                        if (absright) {
                            for (int i = top; i <= bottom; i++) {
                                if (!isCellBlocked(i, right)) {
                                    range.setLastCol(right);
                                    break;
                                }
                            }
                        } else {
                            if (absTop) {
                                if (!isCellBlocked(top, right)) {
                                    range.setLastCol(right);
                                }
                            }
                            if (absBottom) {
                                if (!isCellBlocked(bottom, right)) {
                                    range.setLastCol(right);
                                }
                            }
                        }
                    }

                    // Resolve conflicts with merged cells that overlap the borders
                    range = resolveMergedRange(range);

                    // If the dataRanges matches the range, we have not made any changes to the range so no need to expand
                    if (dataRange.equals(range)) {
                        break;
                    }

                    // Mark the edges that moved in this pass
                    absTop = dataRange.firstRow != range.firstRow;
                    absBottom = dataRange.lastRow != range.lastRow;
                    absleft = dataRange.firstCol != range.firstCol;
                    absright = dataRange.lastCol != range.lastCol;

                    dataRange.setRange(range.firstRow, range.firstCol, range.lastRow,
                            range.lastCol);
                }
                // A single cell is not a region and falls through to the whole-sheet result.
                // Otherwise the top row and the columns are reset to the selection's, so only the
                // lower edge comes from the expansion. Example: selection row 2, columns 1 to 2
                // and region rows 0 to 9, columns 0 to 4 give rows 2 to 9, columns 1 to 2.
                if (!dataRange.isSingleCell()) {
                    dataRange.setFirstRow(selectionRange.firstRow);
                    dataRange.setColumns(selectionRange.firstCol, selectionRange.lastCol);
                    return dataRange;
                }
            }
        }

        // No data region found: use the whole sheet
        dataRange = new CellRange(0, 0, model.getMaxRowCount(), model
                .getMaxColumnCount());
        // With no region, the result runs from the selection's first row to the last sheet row,
        // over the selection's columns.
        dataRange.setFirstRow(selectionRange.firstRow);
        dataRange.setColumns(selectionRange.firstCol, selectionRange.lastCol);
        return dataRange;

    }
}
