/*
 * Computes row heights in twips from font metrics for a region of one sheet. calculateLayout binds
 * the sheet, clears the per-style height cache, records a line height for every non-null entry of
 * the sheet's layout table and sets defaultWidth to the largest of them, then hands each area to
 * adjustColumn or adjustRowRange. getRowHeight, measureColumnWidth and the wrapped and rich-text
 * measures read that sheet and those tables, so calculateLayout must run first. Every measure
 * refits the shared Paint with a new font.
 */
package com.fenvidor.android.calc.view;

import android.graphics.Paint;
import android.util.SparseIntArray;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ColumnSizeTable;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.cvcalc.doc.StyledRow;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.FlaggedIndexRange;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FontTable;
import com.tf.spreadsheet.doc.text.StringRun;
import com.tf.spreadsheet.doc.util.ObjectTable;
import com.tf.spreadsheet.doc.util.UnitConverter;
import com.fenvidor.android.calcchart.view.util.PaintUtils;
import com.fenvidor.android.drawing.view.ShapePaints;

public abstract class RowHeightCalculator {
    
    protected FilterWorkbook book = null;
    protected CVSheet sheet = null;
    /**
     * The minimum height in twips, set by calculateLayout and returned for rows that do not exist.
     */
    protected short defaultWidth;
    protected CellFont defaultFormat;

    // 엑셀 column의 row높이들을 미리 계산 해 둔다.
    private short entryCount;
    protected Paint paint = ShapePaints.createTextPaint();
    protected Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    /**
     * columnIndexes and columnHeights are parallel arrays valid for the first entryCount slots. An
     * index is stored as a byte and read back with & 0xFF, so only indices 0..255 come back
     * unchanged.
     */
    private byte[] columnIndexes = null;
    private short[] columnHeights = null;
    /**
     * Maps a style index to a line height, with -1 returned on a miss. Entries are keyed by style
     * index alone and are cleared on each calculateLayout call.
     */
    private SparseIntArray fontHeightCache = new SparseIntArray();
    public boolean autoFit;
    
    float baseSpacing;

    public RowHeightCalculator(final FilterWorkbook book) {
        this.book = book;
        this.autoFit = false;

        this.paint.setTextSize(CellFont.pointsToPixels(FontTable.DEFAULT_INDEX, 1.0F));
        this.baseSpacing = PaintUtils.getMinIndent(this.paint, 1.0F);
    }

    /**
     * 폰트의 line height 측정
     * 엑셀 폰트의 높이는
     * <pre>
     * y +- ->
     * |	 ------
     * | asc	-> | AQj |
     * V | des	-> | __/ |
     *    -----
     * </pre>
     * @param paint
     * @return line height
     */
    private int measureLineHeight(final Paint paint) {
        // The height is leading - ascent + descent, converted to twips and truncated: ascent
        // -12.5, descent 3.2 and leading 0 give 15.7 px before conversion.
        Paint.FontMetrics fontMetrics = this.fontMetrics;
        paint.getFontMetrics(fontMetrics); 
        // ascent은 음수로 나오고 descent, leading은 양수로 나온다.
        int height = (int) UnitConverter.pixelsToTwipsExact(fontMetrics.leading - fontMetrics.ascent + fontMetrics.descent);
        return height;
    }

    /**
     * Counts lines by adding character widths against width minus two minimum indents. A newline
     * or an overflow starts a new line, and the overflowing character opens that line. The result
     * is the line count times the font's line height, and empty text still counts as one line.
     */
    public final int measureWrappedHeight(final Cell cell, final CellFormat cellStyle, final int width) {
        // 기본 스타일 이다. 이 스타일을 설정하고 측정한다.
        final CellFont format = this.sheet.getFont(cellStyle);
        PaintUtils.applyFont(this.paint, format, 1.0F);
        int textWidth = (int) (width - PaintUtils.getMinIndent(this.paint, 1.0F) * 2);
        int lineHeight = 1;
        char[] text = this.sheet.getCellChars(cell, cellStyle.fontIndex);
        int wrapWidth = 0;
        for (int i = 0; i < text.length; i++) {
            if (text[i] == '\n') {
                lineHeight++;
                wrapWidth = 0;
                continue;
            }
            
            int len = (int) this.paint.measureText(text, i, 1);
            wrapWidth += len;
            // With textWidth 100 and 40-wide characters, the third character reaches 120, so the
            // count becomes 2 and wrapWidth restarts at 40.
            if (wrapWidth > textWidth) { // wrap
                lineHeight++;
                wrapWidth = len;
            }
        }

        // lineHeight * row
        int measureLineHeight = measureLineHeight(this.paint);
        int rowHeight = measureLineHeight * lineHeight;

        return rowHeight;
    }
    
    /**
     * Unlike measureWrappedHeight, this compares against the full width and resets wrapWidth to 0
     * on overflow, so the overflowing character is not carried to the new line. runs must be
     * non-empty, and text before the first run uses the cell's font.
     */
    public final int measureRichHeight(final Cell cell, final CellFormat cellStyle, final int width, final StringRun[] runs) {
        char[] text = this.sheet.getCellChars(cell, cellStyle.fontIndex);
        Paint paint = this.paint;
        int rowHeight = 0;
        int maxHeight = -1;
        int wrapWidth = 0;
        int runCount = runs.length;
        ObjectTable nativePtrs = book.numberFormats;
        if (runs[0].charIndex > 0) { // just measure
            CellFont format = sheet.getFont(cellStyle);
            PaintUtils.applyFont(paint, format, 1.0F);           
            int lineHeight = measureLineHeight(paint);            
            for (int i = 0; i < runs[0].charIndex; i++) {

                if (text[i] == '\n') {
                    rowHeight += lineHeight;
                    wrapWidth = 0;
                }
                else {
                    int len = (int) paint.measureText(text, i, 1);
                    wrapWidth += len;

                    if (wrapWidth > width) { // wrap
                        rowHeight += lineHeight;
                        wrapWidth = 0;
                    }
                }
            }
            maxHeight = Math.max(maxHeight, lineHeight);
        }
        
        for (int i = 0; i < runCount; i++) { 
            CellFont format = (CellFont) nativePtrs.get(runs[i].formatIndex);
            PaintUtils.applyFont(paint, format, 1.0F);
            int lineHeight = measureLineHeight(paint);
            // maxHeight is a running maximum, so a break inside a small-font run that follows a
            // large-font run still adds the large height.
            maxHeight = Math.max(maxHeight, lineHeight);
            
            int len2 = (i == runCount - 1) ? text.length : runs[i + 1].charIndex;

            for (int k = runs[i].charIndex; k < len2; ++k) {
                if (text[k] == '\n') {
                    rowHeight += maxHeight;
                    wrapWidth = 0;
                }
                else {
                    int len = (int) (paint.measureText(text, k, 1));
                    wrapWidth += len;
                    if (wrapWidth > width) { // wrap
                        rowHeight += maxHeight;
                        wrapWidth = 0;
                    }
                }
            }
        }

        // The last line is added here at the largest height seen: two breaks at 300 give 300 + 300
        // + 300 = 900.
        return rowHeight + maxHeight;
    }
    
    /**
     * Gives the same inner width that measureWrappedHeight wraps against, truncated.
     */
    public final int availableWidth(final CellFormat cellStyle, final int width) {
        final CellFont format = this.sheet.getFont(cellStyle);
        PaintUtils.applyFont(this.paint, format, 1.0F);
        int textWidth = (int) (width - PaintUtils.getMinIndent(this.paint, 1.0F) * 2);
        
        return textWidth;
    }
    
    /**
     * Returns the largest line height among the cell's font and every run font; empty runs give
     * the cell font's height.
     */
    public final int maxFontHeight(final CellFormat cellStyle, final StringRun[] runs) {
        final CellFont format = this.sheet.getFont(cellStyle);
        PaintUtils.applyFont(this.paint, format, 1.0F);
        int maxHeight = Math.max(-1, measureLineHeight(this.paint));
        
        for (int i=0; i<runs.length; i++) {
            CellFont format2 = (CellFont) book.numberFormats.get(runs[i].formatIndex);
            PaintUtils.applyFont(this.paint, format2, 1.0F);

            int measureHeight = Math.max(maxHeight, measureLineHeight(this.paint));
            maxHeight = measureHeight;
        }
        
        return maxHeight;
    }

    public final short getRowHeight(final int row) {
        StyledRow r = this.sheet.getRow(row);

        if (r == null) {            
            return this.defaultWidth;
        }

        // The result is the largest of measureOverflow's value, the row style's line height when
        // the row is flagged, and defaultWidth: flagged style 330, default 255 and overflow 0 give
        // 330.
        short specialH = measureOverflow(r, row);
        short styleH = 0;

        if (r.isFlagged()) {
            styleH = (short) getLineHeight(r.getFormatIndex());
        }

        short resultHeight = (short) Math.max(Math.max(styleH, this.defaultWidth), specialH);

        return resultHeight;
    }

    public abstract short measureOverflow(StyledRow row, int index);

    /**
     * Takes the largest stored column height over columns where the row has no cell. Columns
     * outside the row's first..last span count without a lookup, and columns inside count only
     * when getCell returns null. Gives 0 when entryCount is 0.
     */
    public final short measureColumnWidth(StyledRow row, int rowIndex) {        
        short rowStart = row.getFirstColumn();
        short rowEnd = row.getLastColumn();
        short max = 0;

        for (int i = 0; i < this.entryCount; i++) { 
            short col = (short) (this.columnIndexes[i] & 0xFF);   

            if ((col < rowStart) || (col > rowEnd)) {   
                max = (short) Math.max(max, this.columnHeights[i]);     
                continue;   
            }       
             
            if (this.sheet.getCell(rowIndex, col) != null) {
                continue;   
            }
            
            max = (short) Math.max(max, this.columnHeights[i]); 
        }

        return max;
    }

    public abstract void adjustColumn(CellRange range);

    public abstract void adjustRowRange(int i, int j);

    public final short getLineHeight(final short styleIndex) {
    	
    	// Any stored value, including 0, counts as a hit; only a missing key yields -1.
    	int cached = this.fontHeightCache.get(styleIndex, -1);
        if (cached >= 0) {
            return (short) cached;
        }

        CellFormat nativePtr = sheet.getCellStyle(styleIndex); 
        CellFont format = sheet.getFont(nativePtr);
        short lineHeight;

        // defaultFormat is compared by reference, and a match takes the sheet's row height
        // directly. Other fonts use baseline plus text height in twips, rounded by adding 0.5
        // before the short cast, so 14.3 gives 14 and 14.6 gives 15.
        if (format == this.defaultFormat) {
            lineHeight = sheet.getRowHeight();
        } else {
            // 실제 font 높이의 계산하여 그 크기만큼 height를 설정한다.
            PaintUtils.applyFont(this.paint, format, 1.0F);
            Paint.FontMetrics fontMetrics = this.fontMetrics;
            this.paint.getFontMetrics(fontMetrics);
            float wordHeight = PaintUtils.getTextHeight(fontMetrics, format);
            float baseLine = PaintUtils.computeBaseline(fontMetrics, format);
            lineHeight = (short) (UnitConverter.pixelsToTwipsExact(baseLine + wordHeight) + 0.5);
        }

        this.fontHeightCache.put(styleIndex, lineHeight);

        return lineHeight;
    }

    public final void calculateLayout(CellRegion region) {
        this.sheet = this.book.getSheet(region.resolveSheetIndex(this.book));
        // The cache is keyed by style index alone, so clearing it stops heights from another
        // sheet's styles with the same indices from being reused.
        this.fontHeightCache.clear();
        // Must be set before the getLineHeight calls below, which compare fonts against it.
        this.defaultFormat = this.sheet.getFont(this.sheet.getCellStyle((short) 0));
        ColumnSizeTable columnSizeTable = this.sheet.getLayoutInfo();
        int colCount = columnSizeTable.size();
        this.columnIndexes = new byte[colCount];
        this.columnHeights = new short[colCount];
        short maxHeight = 0;// 최소 height
        int columnNum = 0;

        for (int i = 0; i < colCount; i++) {
            FlaggedIndexRange entry = columnSizeTable.getSizeEntry(i);
            // Null entries are skipped without using a slot, so the arrays can have an unused tail
            // beyond entryCount.
            if (entry == null) {
                continue;
            }

            this.columnIndexes[columnNum] = (byte) i;

            // column의 style에 해당하는 height를 계산하여 저장해 둔다.
            short height = this.getLineHeight(entry.getLast());
            if (maxHeight < height) {
                maxHeight = height;
            }
            this.columnHeights[columnNum] = height;
            columnNum++;
        }

        // When no entry gives a positive height, fall back to the larger of the sheet's row height
        // and the default style's line height.
        if (maxHeight == 0) {
            maxHeight = (short) Math.max(maxHeight, Math.max(this.sheet.getRowHeight(), this.getLineHeight(this.sheet.getDefaultStyle())));
        }

        this.defaultWidth = maxHeight;
        this.entryCount = (short) columnNum;

        int count = region.size();
        for (int ri = 0; ri < count; ri++) {
            CellRange range = region.getArea(ri);
            // Whole-column areas go to adjustColumn; other areas pass their row bounds to
            // adjustRowRange.
            if (range.coversAllRows(this.book)) {
                this.adjustColumn(range);
            } else {
                this.adjustRowRange(range.firstRow, range.lastRow);
            }
        }
    }
}
