/*
 * Holds the per-sheet drawing settings a sheet view reads while painting: the sheet, its workbook
 * and colour palette, grid paint and visibility, scroll offsets, zoom, and the visible row and
 * column pools. setSheet derives most of these from the sheet and keeps one style cache per
 * instance.
 */
package com.fenvidor.android.calc.view;

import android.graphics.Paint;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.fenvidor.android.calc.view.data.SheetPool;
import com.fenvidor.android.calc.view.data.ViewPool;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.drawing.view.ShapePaints;

import java.util.AbstractMap;
import java.util.HashMap;

public final class SheetDrawState {
    /**
     * Per-cell style cache; after the first sheet, setSheet empties and reuses the same map
     * instead of creating a new one.
     */
    private AbstractMap<Cell, CellFormat> styleCache;
    protected CVSheet sheet;
    protected SheetScrollLayout layout;
    protected ColorPalette formatSet;
    protected int offsetX;
    protected int offsetY;
    public boolean gridVisible;
    public int gridSpacing;
    protected Paint gridPaint;
    protected int firstRow;
    protected int firstColumn;
    protected int maxRows;
    protected FilterWorkbook workbook;
    public ViewPool columnData;
    public SheetPool rowData;
    protected int sheetIndex;
    protected int selectionIndex;
    protected int gridColor;
    protected int zoom;
    
    public final int getSheetIndex() {
        return this.sheetIndex;
    }
    
    /**
     * Starts with selection index -1 and a grid paint in a fixed default colour with stroke width
     * 0, which Android draws as a one-pixel hairline.
     */
    public SheetDrawState() {
        final Paint paint = this.gridPaint = ShapePaints.createTextPaint();
        this.selectionIndex = -1;
        this.gridColor = -1579033;
        paint.setColor(this.gridColor);
        this.gridPaint.setStrokeWidth(0.0f);
    }
    
    public final void setZoom(final int zoom) {
        this.zoom = zoom;
    }
    
    public final void setSheet(final CVSheet sheet) {
        this.sheet = sheet;
        this.workbook = sheet.getWorkbook();
        this.formatSet = this.workbook.getFormatSet();
        this.sheetIndex = sheet.getSheetIndex();
        AbstractMap<Cell, CellFormat> abstractMap;
        if (this.styleCache == null) {
            abstractMap = new HashMap<Cell, CellFormat>();
        }
        else {
            this.styleCache.clear();
            abstractMap = this.styleCache;
        }
        this.styleCache = abstractMap;
        // firstColumn and firstRow start at the book's maximum column and row counts.
        this.firstColumn = sheet.getBook().getMaxColumnCount();
        this.firstRow = sheet.getBook().getMaxRowCount();
        final byte displayMode = sheet.displayMode;
        // A displayMode of 56 selects a fixed grid colour; any other value is looked up as a
        // palette index and drawn at half alpha, 128 of 255.
        if (displayMode != 56) {
            this.gridPaint.setColor(this.workbook.getFormatSet().getRgbOfIndex(displayMode));
            this.gridPaint.setAlpha(128);
        }
        else {
            this.gridPaint.setColor(-3355444);
        }
        // Grid lines are visible only when bit 0x4 of viewFlags is set; flags 0x6 show them and
        // 0x2 hide them.
        this.gridVisible = ((sheet.viewFlags & 0x4) == 0x4);
    }
    
    public final void setLayoutMetrics(final SheetScrollLayout layout) {
        this.layout = layout;
    }
    
    public final void setOffsetX(final int offsetX) {
        this.offsetX = offsetX;
    }
    
    public final void setOffsetY(final int offsetY) {
        this.offsetY = offsetY;
    }
    
    public final void resetSelection(final int selectionIndex) {
        this.selectionIndex = -1;
    }
}
