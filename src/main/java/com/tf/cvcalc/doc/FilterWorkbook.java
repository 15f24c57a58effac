/*
 * Workbook that creates CVSheet sheets, sets up FormatSettings, a ColorPalette and a CellFactory
 * in initStyles, and uses a ShapeChangeListener as its cache. Row, cell and reset notifications
 * from the base class are passed on to every FilterCallback in filterListeners. That list is
 * created in initialize, so those calls need initialize to have run. Sheet activation and
 * multi-sheet selection keep the visible sheets' selected flags consistent and report changes as
 * CVEvents through fireEvent.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.doc.filter.FilterCallback;
import com.tf.spreadsheet.doc.AbstractCellPosition;
import com.tf.spreadsheet.doc.CVEvent;
import com.tf.spreadsheet.doc.CellPositionSource;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.SheetBounds;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.rensanor.ole.StorageEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A class that holds a spreadsheet document and related listeners.
 */
public final class FilterWorkbook extends Spreadsheet implements SheetBounds, CellPositionSource {

    public boolean dirty2 = false;
    public StorageEntry storageEntry;
    public boolean visible = false;
    public boolean locked = false;
    public boolean modified = false;
    public int sheetIndex;
    public boolean multiSheetMode;
    /**
     * Assigned in initStyles; getCellPosition forwards every lookup to it.
     */
    private CellPositionSource delegate;
    public boolean printing = false;
    /** Set when the book is read by the xlsx loader. */
    public boolean xlsxLoading;

    // Filter callbacks
    public List<FilterCallback> filterListeners;

    private Vector pendingEvents = new Vector();

    @Override
    public final int getCount() {
        return 1;
    }

    @Override
    public final AbstractCellPosition getCellPosition(int row, int col) {
        // Throws NullPointerException if initStyles has not yet set the delegate.
        return delegate.getCellPosition(row, col);
    }

    public final FormatSettings getWorkbook() {
        return (FormatSettings) super.getThemeSet();
    }

    @Override
    public final Sheet createSheet(int sheetNum) {
        return new CVSheet(this, sheetNum);
    }

    @Override
    public final Sheet getSheetAt(int sheetIndex) {
        return getSheet(sheetIndex);
    }

    @Override
    public final void initCache() {
        this.cache = new ShapeChangeListener(this);
    }

    /**
     * Only visible sheets are touched: the target becomes selected and others lose selection,
     * while hidden sheets keep their flags.
     */
    private void updateSheetSelection(int sheetIndex) {
        for (int i = 0; i < this.getSheetCount(); i++) {
            CVSheet cvSheet = this.getSheet(i);

            if (!cvSheet.hidden) {
                if (i == sheetIndex) {
                    cvSheet.setSelected(true);
                } else if (cvSheet.isSelected()) {
                    cvSheet.setSelected(false);
                }
            }
        }
    }

    public final void onRow(int row) {
        // filterListeners is null until initialize runs, so calling this earlier throws
        // NullPointerException.
        Iterator filterListenersIterator = filterListeners.iterator();
        FilterCallback fl = null;
        while (filterListenersIterator.hasNext()) {
            fl = (FilterCallback) filterListenersIterator.next();
            fl.onRow(row);
        }
    }

    @Override
    public final void activateSheet(int sheetIndex) {
        // The old active sheet is captured before activeSheet changes, so the event can report
        // both values.
        CVSheet oldAS = this.getSheet(this.activeSheet);
        Sheet s = this.getSheet(sheetIndex);

        if (this.activeSheet != sheetIndex) {
            this.activeSheet = sheetIndex;

            // Selection is reset to just the target when every visible sheet was selected or the
            // target was outside the current group; a group that already includes the target is
            // kept.
            if (this.allSheetsSelected() || !((CVSheet) s).isSelected()) {
                this.updateSheetSelection(sheetIndex);
            }
            s = super.getActiveSheet();
        }

        // Both events fire even when sheetIndex was already active.
        this.fireEvent(new CVEvent(this,
                       "multiSheetSelectionChanged", null, null));
        this.fireEvent(new CVEvent(this, "activeSheet", oldAS, s));
    }

    public final CVSheet getSheet(int index) {
        return (CVSheet) super.getSheetAt(index);
    }

    @Override
    public final void initStyles() {
        themeSet = new FormatSettings();
        formatSet = new ColorPalette();
        delegate = new CellFactory(this);
    }

    @Override
    public final void initialize() {
        super.initialize();
        // Cell text goes through the book's number-format list; every loader and the display
        // need it, so a new or reset book starts with the default list.
        initFormats();

        this.filterListeners = new ArrayList<FilterCallback>();
    }

    @Override
    public final void onSheetSizeChanged(int row, int col) {
        Iterator filterListenersIterator = this.filterListeners.iterator();
        FilterCallback fl = null;
        while (filterListenersIterator.hasNext()) {
            fl = (FilterCallback) filterListenersIterator.next();
            fl.onCell(row, col);
        }
    }

    /**
     * Switches to the region's sheet first. If any other sheet is also selected, the region is
     * applied to every selected sheet and the method returns; otherwise only the active sheet gets
     * it.
     */
    public final void applySelection(CellRegion cellRegion) {
        if (cellRegion != null) {

            int newSheetIndex = cellRegion.resolveSheetIndex(this);

            if (newSheetIndex != this.getActiveSheetIndex()) {
                this.activateSheet(newSheetIndex);
            }

            for (int nameIndex = 0; nameIndex < this.getSheetCount(); nameIndex++) {
                if (this.getActiveSheetIndex() != nameIndex && this.getSheet(nameIndex).isSelected()) {
                    for (int sheetIndex = 0; sheetIndex < this.sheets.length; sheetIndex++) {
                        CVSheet cvSheet = (CVSheet) this.sheets[sheetIndex];

                        if (cvSheet.isSelected()) {
                            this.applyFilterToSheet(cellRegion, sheetIndex);
                        }
                    }

                    return;
                }
            }
            applyFilterToSheet(cellRegion, this.getActiveSheetIndex());
        }
    }

    private final void applyFilterToSheet(CellRegion cellRegion, int sheetIndex) {
        // A single-area region is replaced by the result of mergeWith on the autoFilters of the
        // region's own sheet, which may differ from sheetIndex.
        if (cellRegion.getCountVisible() == 1) {
            int regionSheetIndex = cellRegion.resolveSheetIndex(this);
            CellRange range = cellRegion.getArea(0);
            cellRegion.setArea(0, this.getSheet(regionSheetIndex).autoFilters.mergeWith(range));
        }

        SheetSelection sel = this.getSheet(sheetIndex).getSelection();

        sel.setAreas(cellRegion.toArray());
        // The last area becomes current, and the active cell moves to its top-left corner.
        sel.rangeIndex = sel.getCountVisible() - 1;
        sel.setActiveCell(sel.getCurrentRange().firstRow, sel.getCurrentRange().firstCol);
    }

    /**
     * Unlike activateSheet, this always sets the index and fires only the "activeSheet" event,
     * with the caller's old value.
     */
    @Override
    public final void setActiveSheetAt(Sheet oldValue, int index) {
        this.activeSheet = index;

        // Uses the same group rule as activateSheet.
        if (this.allSheetsSelected() || !this.getSheet(index).isSelected()) {
            this.updateSheetSelection(index);
        }

        this.fireEvent(new CVEvent(this, "activeSheet", oldValue, super.getActiveSheet()));
    }

    @Override
    public final void fireSheetEvent(Sheet sheet, String type, Object oldV, Object newV) {
        this.fireEvent(new CVEvent(sheet, type, oldV, newV));
    }

    /**
     * Hidden sheets are ignored, so a book with no visible sheets counts as all selected.
     */
    private boolean allSheetsSelected() {
        for (int index = 0; index < this.getSheetCount(); index++) {
            if (!this.getSheet(index).hidden &&
                !this.getSheet(index).isSelected()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onReset() {
        Iterator filterListenersIterator = this.filterListeners.iterator();
        FilterCallback fl = null;
        while (filterListenersIterator.hasNext()) {
            fl = (FilterCallback) filterListenersIterator.next();
            fl.onStart();
        }
    }

    public final CvViewHolder getCvView() {
        return (CvViewHolder) super.getChartHandler();
    }

    public final CVSheet getActiveSheet2() {
        return (CVSheet) super.getActiveSheet();
    }

    public final ShapeChangeListener getSheetBook() {
        return (ShapeChangeListener) super.getCache();
    }
}
