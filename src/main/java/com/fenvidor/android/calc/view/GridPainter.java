package com.fenvidor.android.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fenvidor.android.calc.util.CalcUtils;
import com.fenvidor.android.calc.view.data.ObjectPool;
import com.fenvidor.android.calc.view.data.PoolItem;
import com.fenvidor.android.calcchart.view.util.PaintUtils;
import com.fenvidor.android.drawing.view.ShapePaints;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.ColorPalette;

/**
 * Paints the cells of one pane: fills, grid lines, cell text in its font and alignment, and cell
 * borders. The visible rows and columns come from the draw state's pools (index and pixel size of
 * each), starting at the state's offsets; a merged area is painted once, over its whole span.
 */
public class GridPainter {

    /** Horizontal alignment bits of the cell format flags (left 1 &lt;&lt; 23 ... distributed 1 &lt;&lt; 29). */
    private static final int HORIZONTAL_ALIGN_MASK = 0x7F << 23;

    /** Vertical alignment bits (top 1 &lt;&lt; 18, centre 1 &lt;&lt; 19, bottom 1 &lt;&lt; 20 ...). */
    private static final int VERTICAL_ALIGN_MASK = 0x1F << 18;

    /** Pixels between a cell's edge and its text. */
    private static final float TEXT_PADDING = 2.0F;

    /** True while a page is printed or exported: no background is painted under the cells. */
    public boolean printMode;

    /** Grid lines are drawn where the sheet shows them; exports may turn them off. */
    public boolean gridVisible = true;

    /** Stroke width of the grid lines: 0 draws hairlines; the headless renderer (HclCore) draws 2. */
    public float gridScale;

    private int viewWidth;

    private int viewHeight;

    private final Paint fillPaint = ShapePaints.createTextPaint();

    private final Paint textPaint = ShapePaints.createTextPaint();

    private final Paint borderPaint = ShapePaints.createTextPaint();

    public GridPainter(Context context) {
        textPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /** Forgets what was measured for the sheet shown before. */
    public void clearCache() {
        textPaint.reset();
        textPaint.setAntiAlias(true);
    }

    /** The sheet or its layout changed: the next draw starts afresh. */
    public void reset() {
        clearCache();
    }

    /** Paints the pane on screen: the white page, then the cells. */
    public void drawGrid(Canvas canvas, SheetDrawState state) {
        if (!printMode) {
            canvas.drawColor(Color.WHITE);
        }
        draw(canvas, state);
    }

    /**
     * Paints one exported page.
     *
     * @param gridLines whether grid lines are drawn
     * @param background whether the page is first painted white
     */
    public void drawPage(Canvas canvas, SheetDrawState state, boolean gridLines, boolean background) {
        if (background) {
            canvas.drawColor(Color.WHITE);
        }
        boolean saved = gridVisible;
        gridVisible = gridLines;
        draw(canvas, state);
        gridVisible = saved;
    }

    /** Paints the cells of the rows and columns in the state's pools. */
    public void draw(Canvas canvas, SheetDrawState state) {
        CVSheet sheet = state.sheet;
        ObjectPool rows = state.columnData;
        ObjectPool columns = state.rowData;
        if (sheet == null || rows == null || columns == null || rows.size <= 0 || columns.size <= 0) {
            return;
        }
        ColorPalette palette = state.formatSet;
        int rowCount = rows.size;
        int columnCount = columns.size;
        int[] top = new int[rowCount + 1];
        int[] left = new int[columnCount + 1];
        top[0] = -state.offsetY;
        for (int r = 0; r < rowCount; r++) {
            top[r + 1] = top[r] + rows.items[r].position;
        }
        left[0] = -state.offsetX;
        for (int c = 0; c < columnCount; c++) {
            left[c + 1] = left[c] + columns.items[c].position;
        }
        int width = viewWidth > 0 ? Math.min(viewWidth, left[columnCount]) : left[columnCount];
        int height = viewHeight > 0 ? Math.min(viewHeight, top[rowCount]) : top[rowCount];

        // fills under everything
        for (int r = 0; r < rowCount; r++) {
            int row = rows.items[r].index;
            for (int c = 0; c < columnCount; c++) {
                int column = columns.items[c].index;
                CellFormat format = formatOf(state, row, column);
                if (format != null) {
                    PaintUtils.drawCellBackground(canvas, fillPaint, format, palette, left[c], top[r],
                            left[c + 1] - left[c], top[r + 1] - top[r]);
                }
            }
        }

        if (gridVisible && state.gridVisible) {
            Paint grid = state.gridPaint;
            grid.setStrokeWidth(gridScale);
            for (int r = 0; r <= rowCount; r++) {
                canvas.drawLine(left[0], top[r], width, top[r], grid);
            }
            for (int c = 0; c <= columnCount; c++) {
                canvas.drawLine(left[c], top[0], left[c], height, grid);
            }
        }

        for (int r = 0; r < rowCount; r++) {
            PoolItem rowItem = rows.items[r];
            for (int c = 0; c < columnCount; c++) {
                PoolItem columnItem = columns.items[c];
                int x = left[c];
                int y = top[r];
                int w = columnItem.position;
                int h = rowItem.position;
                CellRange merged = sheet.autoFilters.getRangeAt(rowItem.index, columnItem.index);
                if (merged != null) {
                    if (merged.firstRow != rowItem.index && r > 0 || merged.firstCol != columnItem.index && c > 0) {
                        // painted with the area's first visible cell
                        continue;
                    }
                    w = span(columns, c, merged.lastCol);
                    h = span(rows, r, merged.lastRow);
                }
                drawCell(canvas, state, palette, rowItem.index, columnItem.index, x, y, w, h);
            }
        }
    }

    /** Pixel size from pool item from up to the item whose index is last. */
    private static int span(ObjectPool pool, int from, int last) {
        int size = 0;
        for (int i = from; i < pool.size && pool.items[i].index <= last; i++) {
            size += pool.items[i].position;
        }
        return size;
    }

    /** The cell's format with the sheet's conditional formats applied. */
    private static CellFormat formatOf(SheetDrawState state, int row, int column) {
        CVSheet sheet = state.sheet;
        return CalcUtils.getConditionalStyle(sheet.getCell(row, column), sheet, sheet.getRow(row),
                sheet.getColumnModel().findRangeAt(column), column, row, state, sheet.getWorkbook().styleSheet);
    }

    private void drawCell(Canvas canvas, SheetDrawState state, ColorPalette palette, int row, int column, int x, int y,
            int w, int h) {
        CVSheet sheet = state.sheet;
        CellFormat format = formatOf(state, row, column);
        if (format == null) {
            return;
        }
        String text = sheet.getDisplayText(row, column);
        if (text != null && text.length() > 0) {
            CellFont font = sheet.getFont(format);
            int save = canvas.save();
            canvas.clipRect(x, y, x + w, y + h);
            boolean wrap = format.isWrapText();
            int align = PaintUtils.getAlignment(text, false, wrap, false, format.flags & HORIZONTAL_ALIGN_MASK);
            int vAlign = format.flags & VERTICAL_ALIGN_MASK;
            int indent = (format.flags >> 5) & 0x0F;
            if (font != null) {
                textPaint.setColor(palette.getRgbOfIndex(font.color));
            }
            PaintUtils.drawStyledText(canvas, textPaint, text, font, 1.0F, indent, TEXT_PADDING, align, vAlign, 0, x, y,
                    w, h, wrap, false, false, false);
            canvas.restoreToCount(save);
        }
        drawBorder(canvas, palette, format.topBorder, format.topBorderColor, x, y, x + w, y);
        drawBorder(canvas, palette, format.bottomBorder, format.bottomBorderColor, x, y + h, x + w, y + h);
        drawBorder(canvas, palette, format.leftBorder, format.leftBorderColor, x, y, x, y + h);
        drawBorder(canvas, palette, format.rightBorder, format.rightBorderColor, x + w, y, x + w, y + h);
    }

    private void drawBorder(Canvas canvas, ColorPalette palette, byte style, byte color, int x1, int y1, int x2, int y2) {
        if (style == 0) {
            return;
        }
        borderPaint.setColor(palette.getRgbOfIndex(color));
        PaintUtils.drawLineStyle(canvas, borderPaint, style, x1, y1, x2, y2);
    }
}
