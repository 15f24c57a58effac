/*
 * Auto filter over a sheet range whose first row is the header and whose remaining rows are data.
 * columnVisibility holds one flag per data row, not per column. Each column has an
 * AutoFilterColumn with its own per-row flags. updateVisibility sets a row visible only if every
 * active column shows it, and applyVisibility writes the result to the sheet's row flags. The
 * range is saved as the sheet-scoped "_FilterDatabase" name. A range grown by expandRange or
 * getFilterRange is held in filterRange until resizeFilters resizes all arrays to it and saves it
 * again.
 */
package com.tf.cvcalc.doc;

import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.ExternalRangeTable;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.util.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Auto filter of a sheet.
 */
public final class SheetAutoFilter implements FilterContainer {

    // Fields
    // --------------------------------------------------------------------------
    protected boolean[] columnVisibility;
    protected AutoFilterColumn[] columnFilters;
    protected CVSheet sheet;
    // Expanded filter range, if any; consumed by resizeFilters
    private transient CellRange filterRange;
    public transient List<CVHostControlShape> dropDownShapes;

    // Constructor
    // --------------------------------------------------------------------------

    public SheetAutoFilter() {
    }

    public SheetAutoFilter(CVSheet sheet, CellRange range, boolean unused) {
        this.sheet = sheet;
        int rows = range.getRowCount();
        // One flag per data row: the header row is excluded, so a 10-row range gives 9 flags.
        columnVisibility = new boolean[rows - 1];
        Arrays.fill(columnVisibility, true);
        columnFilters = new AutoFilterColumn[range.getColCount()];

        for (int variable = 0; variable < columnFilters.length; variable++) {
            int c = variable + range.firstCol;
            // A header range found at this column is used to share one drop-down. At the range's
            // last column, colId becomes the range's first column offset. For example, with the
            // filter starting at column 2 and a header range over 2..4, column 4 gets colId 0.
            CellRange cellRange = this.sheet.autoFilters.getRangeAt(range.firstRow, c);
            int colId = variable;
            if (cellRange != null && c == cellRange.lastCol) {
                colId = cellRange.firstCol - range.firstCol;
            }
            AutoFilterColumn filterColumn = createColumnFilter(colId, range.getRowCount() - 1);
            cellRange = this.sheet.autoFilters.getRangeAt(range.firstRow, c);
            // A drop-down shape is created only for a column outside any header range or at the
            // last column of one. It is bound to the filter of the range's first column when that
            // already exists.
            if (cellRange == null || cellRange.lastCol == c) {
                CVHostControlShape hostControl = (CVHostControlShape) this.sheet.createShape(201, true, true);
                hostControl.put(IShape.SHAPE_INT_VALUE, 1);

                if (cellRange != null && columnFilters[cellRange.firstCol - range.firstCol] != null) {
                    hostControl.setHostControl(columnFilters[cellRange.firstCol - range.firstCol]);
                } else {
                    hostControl.setHostControl(filterColumn);
                    cellRange = new CellRange(range.firstRow, c, range.firstRow, c);
                }

                filterColumn.setShape(hostControl);
                filterColumn.updateBounds(cellRange);

                this.sheet.getEnvironment().addShape(hostControl);
            }
            columnFilters[variable] = filterColumn;
        }
        this.saveFilterDatabase(range);
    }

    public SheetAutoFilter(CVSheet sheet, int columnCount) {
        this.sheet = sheet;
        // Relies on a saved "_FilterDatabase" name; without one findStoredRange returns null and
        // this throws.
        int rows = findStoredRange().getRowCount();
        columnVisibility = new boolean[rows - 1];
        Arrays.fill(columnVisibility, true);
        columnFilters = new AutoFilterColumn[columnCount];

        for (int i = 0; i < columnFilters.length; i++) {
            columnFilters[i] = createColumnFilter(i, columnVisibility.length);
        }
    }

    public final AutoFilterColumn getColumnFilter(int colId) {
        // Returns null for a negative or too large colId, or when no filters exist.
        return columnFilters != null && colId < columnFilters.length && colId >= 0 ? columnFilters[colId] : null;
    }

    public final void applyFilters() {
        CellRange range = getFilterRange();

        for (AutoFilterColumn col: this.columnFilters) {
            col.applyCriteria(range);
        }
        this.updateVisibility();
    }

    public final void applyVisibility(CellRange range) {
        // Data row rn maps to index rn - firstRow - 1: for rows 10..14, rows 11..14 use indexes
        // 0..3. A hidden row has its flag set to true.
        for (int rn = range.firstRow + 1, row = 0; rn <= range.lastRow; ++rn, ++row) {
            if (this.columnVisibility[row]) {
                this.sheet.setRowRangeFlag(rn, rn, false);
            } else {
                this.sheet.setRowRangeFlag(rn, rn, true);
            }
        }

        sheet.fireSheetEvent("autoFilterApplied", null, null);
    }

    /**
     * A pending expanded range takes precedence over the saved one, and a single-row range is
     * expanded first. The result covers only the data rows, tagged as a reference to this same
     * sheet; it is null when no data rows remain.
     */
    public final CellRange buildFilterArea() {
        CellRange rng = (this.filterRange != null) ? filterRange : findStoredRange();
        if (rng.isSingleRow()) {
            SelectionExpander expander = new SelectionExpander();

            expander.setModel(sheet);
            rng = expander.expandSelection(rng);
        }
        if (rng.getRowCount() > 1) {
            RangeRef rangeRef = new RangeRef(sheet.getSheetIndex(), rng.firstRow + 1, rng.firstCol, rng.lastRow, rng.lastCol);
            ExternalRangeTable ret = sheet.getWorkbook().cellTable;
            int s = sheet.getSheetIndex();

            rangeRef.setTag(ret.addSelfRange(s, s));
            return rangeRef;
        }

        return null;
    }

    /**
     * Same intersection as updateVisibility, but the given column is left out and the result goes
     * into a new array, so columnVisibility is unchanged. With no other active filter every row is
     * visible.
     */
    public final boolean[] computeVisibilityExcluding(AutoFilterColumn excluded) {
        int rowCount = this.columnVisibility.length;
        boolean[] newVisibility = new boolean[rowCount];
        Arrays.fill(newVisibility, true);
        List<AutoFilterColumn> activeFilters = new ArrayList<>();

        for (int i = 0; i < this.columnFilters.length; i++) {
            if (this.columnFilters[i].isActive() && this.columnFilters[i] != excluded) {
                activeFilters.add(this.columnFilters[i]);
            }
        }

        if (activeFilters.size() == 0) {
            return newVisibility;
        } else {
            // intersect all filters
            for (int row = 0; row < rowCount; ++row) {
                boolean visible = true;

                for (int filterIndex = 0; filterIndex < activeFilters.size(); ++filterIndex) {
                    if (!((AutoFilterColumn) activeFilters.get(filterIndex)).getVisible()[row]) {
                        visible = false;
                        break;
                    }
                }

                newVisibility[row] = visible;
            }

            return newVisibility;
        }
    }

    /**
     * Rows below range are added while each next row has a cell in one of range's columns, up to
     * the row findColumnAt returns. A missing or empty row stops it. With range rows 1..5 and
     * cells in rows 6 and 7 but not 8, childRow ends at 7. The grown area, using area's columns,
     * is kept in filterRange, while the returned range keeps range's own columns.
     */
    public final CellRange expandRange(CellRange range, CellRange area) {
        int fc = range.firstCol;
        int lc = range.lastCol;
        int newLastRow = this.sheet.findColumnAt(fc, lc);
        int childRow = range.lastRow;
        if (newLastRow > childRow) {
            int foundRow = childRow + 1;
            // take following rows while any of the columns is not empty
            rows:
            while (foundRow <= newLastRow) {
                Row row = this.sheet.getRow(foundRow);
                if (row == null) {
                    break;
                }

                for (int c = fc; c <= lc; ++c) {
                    if (row.hasCells(c, c)) {
                        childRow = foundRow++;
                        continue rows;
                    }
                }
                break;
            }

            if (childRow > range.lastRow) {
                CellRange expanded = new CellRange(range.firstRow, area.firstCol, childRow, area.lastCol);
                this.filterRange = expanded;
                return new CellRange(expanded.firstRow, range.firstCol, expanded.lastRow, range.lastCol);
            }
        }

        return range;
    }

    /**
     * The name's definition is evaluated only while attachment is null; the first area of its
     * array value is the stored range. Returns null when the name or its value is absent.
     */
    private CellRange findStoredRange() {
        DefinedName definedName = this.loadFilterDatabase();
        if (definedName != null) {
            // The name's range is evaluated from its definition once, as CVSheet.setBuiltInName does.
            if (definedName.attachment == null) {
                definedName.attachment = sheet.getWorkbook().getFormulaTable().getFunctions().evaluateLabelFormula(definedName.getName(), definedName.getRawBytes(), sheet.getSheetIndex());
            }
            AreaList list = definedName.getArrayValue();
            if (list != null) {
                return list.getArea(0);
            }
        }

        return null;
    }

    /**
     * A single-row stored range is expanded and kept in filterRange for a later resizeFilters
     * call; a missing stored range throws here.
     */
    public final CellRange getFilterRange() {
        CellRange range = findStoredRange();
        if (range.isSingleRow()) {
            SelectionExpander expander = new SelectionExpander();
            expander.setModel(sheet);
            range = expander.expandSelection(range);
            filterRange = range;
        }
        return range;
    }

    public final boolean isColumnVisible(int column) {
        return columnVisibility[column];
    }

    public final CVSheet getSheet() {
        return sheet;
    }

    /**
     * With no active filter every data row is made visible; otherwise each row needs every active
     * filter's flag.
     */
    public final void updateVisibility() {
        List<AutoFilterColumn> activeFilters = new ArrayList<>();

        for (int i = 0; i < this.columnFilters.length; i++) {
            if (this.columnFilters[i].isActive()) {
                activeFilters.add(this.columnFilters[i]);
            }
        }

        if (activeFilters.size() == 0) {
            Arrays.fill(this.columnVisibility, true);
        } else {
            // Intersect all filters
            for (int row = 0; row < columnVisibility.length; ++row) {
                boolean visible = true;

                for (int filterIndex = 0; filterIndex < activeFilters.size(); ++filterIndex) {
                    AutoFilterColumn filterColumn = activeFilters.get(filterIndex);
                    boolean[] rowVisibility = filterColumn.getVisible();
                    if (!rowVisibility[row]) {
                        visible = false;
                        break;
                    }
                }

                this.columnVisibility[row] = visible;
            }
        }
    }

    @Override
    public final int getColumnCount() {
        return this.columnFilters.length;
    }

    @Override
    public final FilterColumn getColumn(int colId) {
        return getColumnFilter(colId);
    }

    public final AutoFilterColumn createColumnFilter(int colId, int rows) {
        return new AutoFilterColumn(this, colId, rows);
    }

    /**
     * A RangeRef is first tagged as a reference to this same sheet. The region is then compiled to
     * formula bytes and saved under "_FilterDatabase", scoped to this sheet, with the flag value
     * 33 passed as is.
     */
    private void saveFilterDatabase(CellRange range) {
        if (range instanceof RangeRef) {
            RangeRef rangeRef = (RangeRef) range;
            ExternalRangeTable ret = this.sheet.getWorkbook().cellTable;
            int s = sheet.getSheetIndex();

            rangeRef.setTag(ret.addSelfRange(s, s));
        }

        CellRegion cellRegion = new CellRegion(TextUtils.getIndex(this.sheet), range);
        cellRegion.markAll(true);
        byte[] bytes = this.sheet.getWorkbook().getFormulaTable().getParser().compileArrayFormula(cellRegion);

        this.sheet.getWorkbook().getSheetBook().addName("_FilterDatabase", bytes, this.sheet.getSheetIndex(), (short) 33, false);
    }

    public final DefinedName loadFilterDatabase() {
        return this.sheet.getWorkbook().getSheetBook().getDefinedName(this.sheet.getWorkbook().getSheetBook().findName("_FilterDatabase", this.sheet.getSheetIndex()));
    }

    /**
     * Does nothing without a pending range. Every column filter and columnVisibility grow to the
     * new data-row count, and added rows start visible. The copy expects at least as many rows as
     * before. The range is then saved and the pending value cleared.
     */
    public final void resizeFilters() {
        if (filterRange != null) {
            int rows = filterRange.getRowCount() - 1;

            for (AutoFilterColumn col: this.columnFilters) {
                col.resize(rows);
            }

            boolean[] newVisibility = new boolean[rows];
            System.arraycopy(this.columnVisibility, 0, newVisibility, 0, this.columnVisibility.length);

            for (int i = this.columnVisibility.length; i < rows; ++i) {
                newVisibility[i] = true;
            }

            this.columnVisibility = newVisibility;
            this.saveFilterDatabase(filterRange);
            filterRange = null;
        }
    }

    /**
     * getFilterRange must run first, because it sets the pending range that resizeFilters consumes
     * before the flags are applied over that range.
     */
    public final void reapplyVisibility() {
        CellRange storedRange = getFilterRange();
        resizeFilters();
        applyVisibility(storedRange);
    }

    public final boolean hasActiveFilter() {
        // True as soon as any one column reports an active filter.
        for (int i = 0; i < this.columnFilters.length; i++) {
            AutoFilterColumn col = this.columnFilters[i];
            if (col.isActive())
                return true;
        }
        return false;
    }
}
