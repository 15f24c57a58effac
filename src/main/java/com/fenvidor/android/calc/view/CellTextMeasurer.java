/*
 * Measures cell text in pixels with one shared Paint whose font is switched to each cell format or
 * rich-text run, and drives an auto-fit pass over a cell region. autoFitRange binds the sheet and
 * both size tables, then calls the subclass's computeCellWidth for every visited cell and keeps
 * the largest value per index in the table from createSizeModel. A second pass splits entries of
 * the sheet's layout table wherever those stored sizes differ, then hands each occupied index to
 * adjustRow. measureText and measureRuns read this.sheet, which only autoFitRange assigns here, so
 * they need that call to have run first.
 */
package com.fenvidor.android.calc.view;

import android.graphics.Paint;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ColumnSizeTable;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.OutlineRange;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FontTable;
import com.tf.spreadsheet.doc.text.StringRun;
import com.fenvidor.android.calcchart.view.util.PaintUtils;
import com.fenvidor.android.drawing.view.ShapePaints;

public abstract class CellTextMeasurer {

    protected FilterWorkbook book = null;

    protected CVSheet sheet = null;

    /**
     * Created fresh by each autoFitRange and filled with the per-index maximum measured size;
     * getRowHeight reads it, so it is null before the first autoFitRange.
     */
    protected ColumnSizeTable rowSizes = null;

    /**
     * Holds the sheet's own layout table during autoFitRange; its collapsed or zero entries are
     * not measured, and the second pass splits its entries.
     */
    protected ColumnSizeTable columnSizes = null;

    /**
     * Every measure call overwrites this paint's font, so one measurement must finish before
     * another starts on the same instance.
     */
    protected Paint paint = ShapePaints.createTextPaint();

    protected Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    public boolean isWrapped;

    protected boolean skipHidden; // when set, only the first row of each range is measured

    float lineSpacing;

    public CellTextMeasurer(FilterWorkbook book) {
        this(book, false);
    }

    private CellTextMeasurer(final FilterWorkbook book, final boolean isSkipDiactrics) {
        this.book = book;
        this.isWrapped = false;
        this.skipHidden = false;

        // Text size comes from the default font at scale 1.0, and lineSpacing is twice the paint's
        // minimum indent at that size.
        this.paint.setTextSize(CellFont.pointsToPixels(FontTable.DEFAULT_INDEX, 1.0F));
        this.lineSpacing = PaintUtils.getMinIndent(this.paint, 1.0F) * 2;
    }

    /**
     * 셀의 문자열의 길이를 측정한다.
     * 
     * @param text 셀의 문자열
     * @param cellStyle 셀의 스타일
     * @return 측정된 문자열의 길이
     */
    public final int measureText(final char[] text, final CellFormat cellStyle) {
        // 기본 스타일 이다. 이 스타일을 설정하고 측정한다.
        final CellFont font = this.sheet.getFont(cellStyle);
        // The float width is truncated toward zero, so a width of 37.9 px returns 37.
        PaintUtils.applyFont(this.paint, font, 1.0F);

        final int textWidth = (int) this.paint.measureText(text, 0, text.length);
        return textWidth;
    }

    /**
     * Adds the width of the text before the first run, drawn in the cell's font, to the width of
     * each run, drawn in its font from book.numberFormats and reaching up to the next run's
     * charIndex or the text end. runs must hold at least one entry.
     */
    public final int measureRuns(final char[] text, final CellFormat style, final StringRun[] runs) {
        int width = -1;
        if (runs[0].charIndex > 0) { // just measure
            CellFont format = this.sheet.getFont(style);
            PaintUtils.applyFont(this.paint, format, 1.0F);

            // This value replaces the starting -1. When runs[0] starts at 0, the -1 stays in the
            // sum instead, so either way the result is about one pixel under the summed widths: a
            // single 20.4 px run gives (int)(-1 + 20.4) = 19.
            width = (int) (this.paint.measureText(text, 0, runs[0].charIndex) - 1.0F);
        }

        for (int i = 0; i < runs.length; i++) {
            CellFont format = (CellFont) book.numberFormats.get(runs[i].formatIndex);
            PaintUtils.applyFont(this.paint, format, 1.0F);

            int end = (i == runs.length - 1) ? text.length : runs[i + 1].charIndex;
            int start = runs[i].charIndex;
            int len = end - start;
            // Keeps a span inside the array: start 8 with a next charIndex of 12 on a 10-char text
            // gives len 2.
            if (start + len > text.length) {
                len = text.length - start;
            }
            // Truncation happens after each run, so each run's fractional pixels are dropped
            // before the next run is added.
            width = (int) (width + this.paint.measureText(text, start, len));
        }

        return width;
    }

    /**
     * Computes the optimal sizes for the ranges that are affected.
     */
    public final void autoFitRange(final CellRegion region, final boolean isResizeToFirstRow)
    {
        // The sheet and both tables are rebound on every call, so sizes from an earlier region are
        // not carried over.
        CVSheet workSheet = this.book.getSheet(region.resolveSheetIndex(this.book));
        this.sheet = workSheet;
        // 전체 row 높이 정보는 columnSizes에 담아두고 그 자리를 다시 계산 하여 rowSizes에 담아 둔다.
        this.columnSizes = this.sheet.getLayoutInfo();
        this.rowSizes = createSizeModel(this.sheet);

        int count = region.size();
        for (int ri = 0; ri < count; ri++) {
            CellRange range = region.getArea(ri);
            short col1 = range.firstCol;
            short col2 = range.lastCol;
            int row1 = 0;
            int row2 = 0;

            // A whole-column area runs from the first occupied row to findRowIndex's result. Any
            // other area is clipped to the occupied rows, so rows 3..100 with cells in 5..40 give
            // 5..40. skipHidden collapses both bounds to row1.
            if (range.coversAllRows(this.sheet)) {
                row1 = this.sheet.firstCellPosition();
                if (this.skipHidden) {
                    row2 = row1;
                }
                else {
                    row2 = this.sheet.findRowIndex(0, col1, col2, true);
                }
            }
            else {
                row1 = Math.max(this.sheet.firstCellPosition(), range.firstRow);
                if (this.skipHidden) {
                    row2 = row1;
                }
                else {
                    row2 = Math.min(this.sheet.lastCellPosition(), range.lastRow);
                }
            }

            for (int i = row1; i <= row2; i++) {
                Row row = this.sheet.getRow(i);
                if (row == null || row.isEmpty()) {
                    continue;
                }

                // Columns are clipped to the area and to the row's own first and last column.
                int start = Math.max(row.getFirstColumn(), col1);
                int end = Math.min(row.getLastColumn(), col2);
                for (int j = start; j <= end; j++) {
                    // Indices whose layout entry is collapsed or zero stay unmeasured; an index
                    // with a null entry is still measured.
                    if (null != columnSizes.getSizeEntry(j) && columnSizes.getSizeEntry(j).isCollapsedOrZero()) {
                        continue;
                    }

                    // getRowHeight(j) reads rowSizes at this same index, so the stored value only
                    // grows: with 40 stored, a cell measuring 55 writes 55, and a later 30 keeps
                    // 55.
                    int width = Math.max(computeCellWidth(i, j), getRowHeight(j));
                    rowSizes.setSizeRange(j, j, (short) width);
                }
            }
        }

        count = region.size();
        for (int ri = 0; ri < count; ri++) {
            // 높이를 재조정할 엑셀에서 선택한 영역
            CellRange range = region.getArea(ri);
            short col1 = range.firstCol;
            short col2 = range.lastCol;
            int row1 = 0;
            int row2 = 0;

            if (range.coversAllRows(this.sheet)) {
                row1 = this.sheet.firstCellPosition();
                if (this.skipHidden) {
                    row2 = row1;
                }
                else {
                    row2 = this.sheet.findRowIndex(0, col1, col2, true);
                }
            }
            else {
                row1 = Math.max(this.sheet.firstCellPosition(), range.firstRow);
                if (this.skipHidden) {
                    row2 = row1;
                }
                else {
                    row2 = Math.min(this.sheet.lastCellPosition(), range.lastRow);
                }
            }

            // These become the narrowest span covering every row that has cells in col1..col2. If
            // no row qualifies, they keep the workbook's maximum column count and 0 before
            // clipping.
            int oldCol1 = this.book.getMaxColumnCount();
            int oldCol2 = 0;

            for (int i = row1; i <= row2; i++) {
                Row row = this.sheet.getRow(i);
                if (row == null || row.isEmpty() || !(row.hasCells(col1, col2))) {
                    continue;
                }
                if (oldCol1 > row.getFirstColumn()) {
                    oldCol1 = row.getFirstColumn();
                }
                if (oldCol2 < row.getLastColumn()) {
                    oldCol2 = row.getLastColumn();
                }
            }

            // Clipping to the area means occupied columns 2..9 in an area of 4..20 give 4..9.
            oldCol1 = Math.max(col1, oldCol1);
            oldCol2 = Math.min(col2, oldCol2);

            // size() is re-read on each pass, so entries created by splitEntry are visited too.
            // The skip and the break both treat entries as ordered by position.
            for (int i = 0; i < this.columnSizes.size(); i++) {
                OutlineRange modelRange = this.columnSizes.getSizeEntry(i);

                if (modelRange.getLastRow() < oldCol1) {
                    continue;
                }

                if (modelRange.getFirstRow() > oldCol2) {
                    break;
                }

                // split entries whose measured sizes differ
                if (modelRange.getFirstRow() != modelRange.getLastRow()) {
                    // height starts at -1 and the first index never splits. Each later index whose
                    // stored size differs from the one before it gets splitEntry(i, j), so sizes
                    // 12, 12, 15 over indices 3..5 split at 5.
                    short height = -1;
                    for (int j = modelRange.getFirstRow(); j <= modelRange.getLastRow(); j++) {
                        if ((j != modelRange.getFirstRow()) && (height != getRowHeight(j))) {
                            this.columnSizes.splitEntry(i, j);
                        }
                        height = getRowHeight(j);
                    }
                }
            } // for

            // Runs only after splitting, and only over the occupied span.
            for (int i = oldCol1; i <= oldCol2; i++) {
                adjustRow(i);
            }

        }
    }

    /**
     * Called for each measured cell in the first pass; its result competes with the size already
     * stored for that index.
     */
    public abstract int computeCellWidth(int row, int col);

    /**
     * Called once per autoFitRange, before any cell is measured.
     */
    public abstract ColumnSizeTable createSizeModel(CVSheet sheet);

    public abstract void adjustRow(int row);

    /**
     * Reads the table from the first pass, so autoFitRange must have created rowSizes.
     */
    public short getRowHeight(int row) {
        return this.rowSizes.getSizeAt(row);
    }

}
