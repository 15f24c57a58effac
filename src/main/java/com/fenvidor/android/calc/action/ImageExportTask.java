/*
 * Renders spreadsheet cells into image files or a PDF on a background thread and returns how many
 * pages were saved. doInBackground unpacks the activity, output directory and fit flag, then
 * exportPages picks a cell range and content size from exportMode and the fit flag, or splits the
 * used area into page-sized ranges. For each page it prepares a bitmap or PDF canvas, hands the
 * drawing to the UI thread, blocks until it finishes, and then savePage writes the result. Fields
 * carry the current range, canvas, bitmap and PDF objects between these steps, and release frees
 * them at the end. setExportMode and filePrefix must be set before the task runs.
 */
package com.fenvidor.android.calc.action;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.Log;

import com.tf.common.awt.GraphicsToolkit;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.util.UnitConverter;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.util.CalcUtils;
import com.fenvidor.android.calc.view.CalcShapeRenderer;
import com.fenvidor.android.calc.view.GridPainter;
import com.fenvidor.android.calc.view.SheetDrawState;
import com.fenvidor.android.calc.view.SheetScrollLayout;
import com.fenvidor.android.calc.view.data.SheetPoolItem;
import com.fenvidor.android.calc.view.data.ViewPoolItem;
import com.fenvidor.android.calcchart.view.data.CellKey;
import com.fenvidor.android.calcchart.view.data.CellKeyAlt;
import com.fenvidor.android.common.concurrent.ExportTaskBase;
import com.fenvidor.android.common.dex.pdf.IPdfDocument;
import com.fenvidor.android.common.dex.pdf.IPdfWriter;
import com.fenvidor.android.common.dex.pdf.PdfCanvasSink;
import com.lordedor.android.pdf.PdfDocument;
import com.lordedor.android.pdf.PdfWriter;
import com.fenvidor.android.common.image.ImageManager;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.tf.common.font.AndroidFontExtracter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import juvu.awt.Dimension;

public final class ImageExportTask extends ExportTaskBase {

    public static final int defaultFlags = GraphicsToolkit.getValue();
    /**
     * Page size in pixels, from 297 by 210 millimetres (portrait A4). Content larger than this is
     * rejected in mode 3; in the other modes it enlarges the drawing surface.
     */
    final private int pageHeight = UnitConverter.pointsToPixels(UnitConverter.mmToPoints(297.00), true);
    final private int pageWidth = UnitConverter.pointsToPixels(UnitConverter.mmToPoints(210.00), false);
    /**
     * Page-sized ranges built when the used area is split. Page i draws ranges.get(i) with sizes
     * tracker.colSizes.get(i) and tracker.rowSizes.get(i), so all three lists must stay
     * index-aligned. The list is cleared after every export.
     */
    private Vector<CellRange> ranges = new Vector<CellRange>();
    /**
     * Range drawn by the current page. On a new task its first row and column are 0, and the PDF
     * branch keeps that start and widens only the last row and column.
     */
    private CellRange currentRange = new CellRange(0, 0, 0, 0);
    /**
     * Measures page-sized blocks of rows and columns. exportPages replaces it at the start of
     * every run, so sizes from an earlier run are never read.
     */
    private transient SizeRangeCalculator tracker = new SizeRangeCalculator(this);
    /**
     * Bitmap for the current image page. The previous one is recycled before each new page and
     * again in release.
     */
    private Bitmap bitmap;
    private int contentWidth = 0;
    private int contentHeight = 0;
    /**
     * Fit flag taken from the third task parameter. exportPages treats null as false.
     */
    private Boolean fitToPage = null;
    /**
     * 2 writes JPEG instead of PNG, 3 puts the whole area on one page and fails when it is larger
     * than the page, and 32 writes a PDF. Without fit, every mode except 3 takes the
     * page-splitting path.
     */
    protected int exportMode = 1;
    /**
     * Each image is named this prefix, then the page index, then the extension, so page 0 with
     * prefix "calc_share_png" becomes calc_share_png0.png.
     */
    String filePrefix = "image";
    /**
     * Created on the first PDF page; release closes and clears it.
     */
    IPdfDocument pdfDoc = null;
    IPdfWriter pdfCanvas = null;
    Canvas canvas = null;
    private String destDir;

    /**
     * Returns the smaller of the page-to-content width and height ratios, capped at 1 so content
     * is shrunk to fit but never enlarged.
     */
    private static double scaleFactor(Dimension page, Dimension dim) {
        double size = Math.min(page.getWidth() / dim.getWidth(), page.getHeight() / dim.getHeight());
        return size >= 1 ? 1 : size;
    }

    /**
     * Adds getOrCreateRowData for every index from first to last inclusive; the sum is 0 when last
     * is below first. Callers pass row bounds and use the total as the content height.
     */
    private static int sumColumnWidths(CVSheet s, int first, int last) {
        int result = 0;
        for (int i = first; i <= last; i++) {
            result += s.getOrCreateRowData(i);
        }
        return result;
    }

    /**
     * Adds the layout column width for every index from first to last inclusive. Callers pass
     * column bounds and use the total as the content width.
     */
    private static int sumRowHeights(CVSheet s, int first, int last) {
        int result = 0;
        for (int i = first; i <= last; i++) {
            result += s.getLayoutInfo().getColumnWidth(i);
        }
        return result;
    }

    static public int getPageHeight(ImageExportTask task) {
        return task.pageHeight;
    }

    public static int getPageWidth(ImageExportTask task) {
        return task.pageWidth;
    }

    public static Boolean getFitToPage(ImageExportTask task) {
        return task.fitToPage;
    }

    /**
     * Returns the number of pages saved, or 0 when there is nothing to export. Returns -1 when the
     * whole used area is larger than the page in mode 3 without fit, and -2 when the fitted
     * selection is larger than the page in mode 3. Any exception thrown here becomes the task
     * result in doInBackground.
     */
    private int exportPages(Activity activity, String p_destDir, Boolean fit) {
        // Rendering needs the shared font extracter, so one is created from the application
        // context when none exists yet.
        if (AndroidFontExtracter.getInstance() == null) {
            Log.e("PDFTEST", "setting Native Interface2");
            AndroidFontExtracter.setInstance(new AndroidFontExtracter(activity.getApplicationContext()));
        }
        destDir = p_destDir;
        // The caller must pass a CalcViewerActivity; any other activity throws here, and
        // doInBackground returns that exception.
        CalcViewerActivity ex = (CalcViewerActivity) activity;
        CVSheet sheet = ex.getFilterWorkbook().getActiveSheet2();
        float scaleFactor = 1;
        tracker = new SizeRangeCalculator(this);
        // Collapses a null flag to false, so the branches below only see true or false.
        fit = Boolean.TRUE.equals(fit);
        if (!fit) {
            if (exportMode == 3) {
                // Whole used area of the sheet on a single page.
                int rowCount = sheet.getLastPrintableRow();
                // The range runs from the first cell to the last printable row and to the column
                // returned by CalcUtils.getMaxCellWidth.
                int colCount = CalcUtils.getMaxCellWidth(sheet, rowCount);
                CellRange range = new CellRange(0, 0, rowCount, colCount);

                currentRange = range;
                contentWidth = ImageExportTask.sumRowHeights(sheet, currentRange.firstCol, currentRange.lastCol);
                contentHeight = ImageExportTask.sumColumnWidths(sheet, currentRange.firstRow, currentRange.lastRow);

                int availableWidth = this.pageWidth;
                int availableHeight = this.pageHeight;

                scaleFactor = (float) ImageExportTask.scaleFactor(new Dimension(availableWidth, availableHeight), new Dimension(contentWidth, contentHeight));

                // Mode 3 without fit draws everything on one page, so an area wider or taller than
                // the page stops the export with -1 before any page is drawn.
                if (contentWidth > pageWidth || contentHeight > pageHeight) {
                    return -1;
                }

            } else {
                // Split the used area into page-sized ranges.
                int rowCount = sheet.getLastPrintableRow();
                int idx = sheet.getLastUsedColumn();
                int colCount = idx;
                // A last printable row of -1 means the sheet has nothing to print, so no ranges
                // are built.
                if (rowCount == -1) {
                    return 0; // nothing to export
                }

                CellRange range = new CellRange(0, 0, rowCount, colCount);
                CVSheet activeSheet = ex.getFilterWorkbook().getActiveSheet2();
                int firstRow = range.firstRow;
                int firstCol = range.firstCol;
                tracker.setStartRow(firstRow, activeSheet);
                tracker.setStartColumn(firstCol, activeSheet);
                short maxColumns = activeSheet.getMaxColumnCount();
                int maxRows = activeSheet.getMaxRowCount();

                int col, row;
                col = firstCol;
                // Walks the area in vertical strips. The inner loop steps down one page of rows at
                // a time, then the outer loop resets to the first row and moves right past the
                // columns just measured. Ranges are therefore ordered strip by strip, top to
                // bottom within each strip, and both loops also stop at the sheet's maximum row
                // and column counts.
                while (col <= range.lastCol && col <= maxColumns) {
                    row = firstRow;
                    while (row <= range.lastRow && row <= maxRows) {
                        // Each measure pass leaves tracker.currentRow and currentColumn one past
                        // the block, so the block ends one before them, clamped to the used area.
                        // For example, if currentRow becomes 40 while the used area ends at row
                        // 25, the block covers rows up to 25.
                        tracker.measureRows(activeSheet);
                        tracker.measureColumns(activeSheet);

                        int lastRow = tracker.currentRow - 1;
                        lastRow = Math.min(range.lastRow, lastRow);
                        int lastCol = tracker.currentColumn - 1;
                        lastCol = Math.min(range.lastCol, lastCol);

                        ranges.addElement(new CellRange(tracker.startRow, tracker.startColumn, lastRow, lastCol));
                        row = tracker.currentRow;
                        tracker.setStartRow(row, activeSheet);
                    } // while
                    firstRow = range.firstRow;
                    tracker.setStartRow(firstRow, activeSheet);
                    col = tracker.currentColumn;
                    tracker.setStartColumn(col, activeSheet);
                }
            }
        } else if (exportMode != 32) {
            // Get printable range
            if (sheet.getSelection().getArea(0).lastRow == -1) {
                return 0; // nothing to export
            }

            currentRange = sheet.getSelection().getArea(0);
            // A selection that spans every row or every column, such as a whole-column selection,
            // is trimmed to the printable used area so the content is not sized to the sheet's
            // full extent.
            if (currentRange.coversAllRows(sheet)) { // if lastRow is max range
                int rowCount = sheet.getLastPrintableRow();
                currentRange.setLastRow(rowCount);
            }
            if (currentRange.coversAllCols(sheet)) { // if lastCol is max range
                int rowCount = sheet.getLastPrintableRow();
                int colCount = CalcUtils.getMaxCellWidth(sheet, rowCount);
                currentRange.setLastCol(colCount);
            }
            contentWidth = ImageExportTask.sumRowHeights(sheet, currentRange.firstCol, currentRange.lastCol);
            contentHeight = ImageExportTask.sumColumnWidths(sheet, currentRange.firstRow, currentRange.lastRow);

            scaleFactor = (float) ImageExportTask.scaleFactor(new Dimension(pageWidth, pageHeight), new Dimension(contentWidth, contentHeight));
        } else {

            // Fitted PDF export widens currentRange to the last printable row and the
            // getMaxCellWidth column, then sizes and scales the content as in the branch above.
            int rowCount = sheet.getLastPrintableRow();
            currentRange.setLastRow(rowCount);
            int colCount = CalcUtils.getMaxCellWidth(sheet, rowCount);
            currentRange.setLastCol(colCount);
            contentWidth = ImageExportTask.sumRowHeights(sheet, currentRange.firstCol, currentRange.lastCol);
            contentHeight = ImageExportTask.sumColumnWidths(sheet, currentRange.firstRow, currentRange.lastRow);
            scaleFactor = (float) ImageExportTask.scaleFactor(new Dimension(pageWidth, pageHeight), new Dimension(contentWidth, contentHeight));
        }

        int size = ranges.size();
        // Single-range modes leave ranges empty but still draw one page; a split into four ranges
        // draws four pages.
        int lcv = (0 == size) ? 1 : size;
        int success = 0;

        // The surface is at least one page: larger content enlarges it, and smaller content keeps
        // the page size. It sets the PDF page size and the bounds of the background clip.
        float bitmapWidth = contentWidth > pageWidth ? contentWidth : pageWidth;
        float bitmapHeight = contentHeight > pageHeight ? contentHeight : pageHeight;

        // Reached only for mode 3 with fit, because mode 3 without fit has already returned -1; it
        // means the selection does not fit on one page.
        if (exportMode == 3 && (contentWidth > pageWidth || contentHeight > pageHeight)) {
            return -2;
        }

        try {
            for (int i = 0; i < lcv; i++) {
                // In split mode each page takes its own range and the sizes the tracker recorded
                // for it.
                if (!fit && exportMode != 3) {
                    currentRange = ranges.get(i);
                    contentWidth = tracker.colSizes.get(i);
                    contentHeight = tracker.rowSizes.get(i);
                }

                // Step 1: Create a bitmap with correct dimensions, and the assign it to a canvas.
                int height = contentHeight;
                int width = contentWidth;
                if (this.exportMode == 32) {
                    // The PDF document and writer are created once, on the first page, using the
                    // enlarged surface size, and image caching and native image handling are
                    // switched off before drawing.
                    if (pdfDoc == null) {
                        pdfDoc = PdfDocument.create(0f, 0f, bitmapWidth, bitmapHeight);
                        pdfCanvas = PdfWriter.create(pdfDoc, destDir);
                        pdfDoc.open();
                        ImageManager.setCacheEnabled(false);
                        ImageManager.setNativeEnabled(false);
                    }
                    canvas = pdfCanvas.createCanvas(1f, 0f, 0f, -1f, 0f, bitmapHeight, width, height, false, false, 0f);

                } else {
                    // Recycling the previous page's bitmap first keeps only one page's pixels in
                    // memory. createBitmap throws for a zero width or height; the page catch below
                    // then logs that page as failed.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    canvas = new Canvas(bitmap);
                }

                // Fills the surface white behind the cells. Saving, clipping to an oversized
                // rectangle and restoring to the saved count returns the canvas to its earlier
                // state, so the fill does not affect later clips or the scale.
                int c = this.canvas.save();
                this.canvas.clipRect(new RectF(0, 0, bitmapWidth + 2000f, 2000f + bitmapHeight));
                this.canvas.drawColor(Color.WHITE);
                this.canvas.restoreToCount(c);

                if (!fit && exportMode != 3) {
                    this.canvas.scale(scaleFactor, scaleFactor);
                }

                GridPainter view = null;
                CalcShapeRenderer viewRenderer = null;

                try {
                    viewRenderer = new CalcShapeRenderer(ex, 3);
                    view = new GridPainter(ex);
                    viewRenderer.setUseFrozenPanes(true);

                    // The view's own grid is off. Grid lines come instead from the sheet's print
                    // setting, copied into sheetDrawState below.
                    view.printMode = true;
                    view.gridVisible = false;
                    view.setViewSize(contentWidth, contentHeight);

                    viewRenderer.setViewSize(contentWidth, contentHeight);

                    SheetScrollLayout scrollLayout = new SheetScrollLayout(ex.getBookView(), ex.getBookView().activeSheet, 1f);
                    // Positions the layout so drawing starts at the range's first row and column.
                    scrollLayout.snapToPosition(currentRange.firstRow, currentRange.firstCol);

                    final SheetDrawState sheetDrawState = new SheetDrawState();
                    sheetDrawState.setSheet(ex.getBookView().activeSheet);
                    viewRenderer.setViewport(scrollLayout);
                    sheetDrawState.setLayoutMetrics(scrollLayout);

                    CellKeyAlt colStartKey = new CellKeyAlt();
                    CellKey rowStartKey = new CellKey();

                    colStartKey.row = currentRange.firstRow;
                    rowStartKey.row = currentRange.firstCol;
                    sheetDrawState.resetSelection(-1);
                    sheetDrawState.gridVisible = ex.getBookView().activeSheet.printSettings.gridPrinted;
                    // The pools are filled from the start keys up to one past the last row and
                    // column. The last entry's index is then set to that end and each size to the
                    // range's count; for rows 10 to 29 the last index becomes 30 and the size 20.
                    sheetDrawState.columnData = scrollLayout.fillRowPool(3, currentRange.lastRow + 1, colStartKey);
                    sheetDrawState.rowData = scrollLayout.fillColumnPool(3, currentRange.lastCol + 1, rowStartKey);
                    ((ViewPoolItem) sheetDrawState.columnData.getLast()).index = currentRange.lastRow + 1;
                    sheetDrawState.columnData.size = currentRange.lastRow - currentRange.firstRow + 1;
                    sheetDrawState.gridSpacing = currentRange.firstCol;
                    ((SheetPoolItem) sheetDrawState.rowData.getLast()).index = currentRange.lastCol + 1;
                    sheetDrawState.rowData.size = currentRange.lastCol - currentRange.firstCol + 1;
                    sheetDrawState.setZoom(colStartKey.row);
                    sheetDrawState.gridSpacing = rowStartKey.row;

                    final GridPainter fgrid = view;
                    final Canvas pageCanvas = this.canvas;
                    final CalcShapeRenderer r = viewRenderer;

                    // Drawing runs on the UI thread while this thread waits on the latch.
                    // countDown sits in a finally so the wait ends even when drawing throws. An
                    // interrupted wait reaches the catch below and counts as a failed page.
                    final CountDownLatch drawn = new CountDownLatch(1);
                    ex.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (ImageExportTask.this.exportMode != 32) {
                                    fgrid.draw(pageCanvas, sheetDrawState);
                                    r.draw(pageCanvas, sheetDrawState);
                                } else {
                                    // PDF pages use drawPage and drawContent; image pages use the
                                    // plain draw calls.
                                    fgrid.drawPage(pageCanvas, sheetDrawState, true, false);
                                    r.drawContent(pageCanvas, sheetDrawState, true);
                                }
                            } finally {
                                drawn.countDown();
                            }
                        }
                    });
                    drawn.await();

                    boolean itemResult = true;
                    // Only pages whose save succeeds are counted in the result.
                    itemResult = savePage(i, itemResult);
                    if (itemResult) {
                        success++;
                    }
                } catch (Exception err) {
                    // A failing page is logged and skipped, and the remaining pages are still
                    // attempted.
                    Log.e("ImageExportTask", "Page " + i + " could not be exported", err);
                    continue;
                }
            } // for loop
        } finally {
            // Runs however the loop ends: ranges never carry into the next run, the PDF is closed
            // and the bitmap is freed.
            ranges.clear();
            release();
        }
        return success;
    }

    /**
     * Closing the document ends the PDF output; clearing the fields lets a later PDF export create
     * a new document.
     */
    private void release() {
        if (pdfDoc != null) {
            pdfDoc.close();
            pdfDoc = null;
            pdfCanvas = null;
        }

        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

    }

    /**
     * For a PDF, disposes the page canvas and starts a new PDF page. For an image, compresses the
     * bitmap to a file and returns whether that worked. Returns true when neither a PDF nor a
     * bitmap exists.
     */
    private boolean savePage(int page, boolean itemResult) {
        if (pdfDoc != null) {
            if (this.canvas instanceof PdfCanvasSink) {
                ((PdfCanvasSink) this.canvas).dispose();
                this.canvas = null;
            }
            pdfDoc.newPage();
        } else if (bitmap != null) {
            boolean saveResult = false;
            FileOutputStream out = null;
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            String extension = "png";

            // Mode 2 writes JPEG; every other image mode writes PNG at the quality of 100 passed
            // below.
            if (exportMode == 2) {
                format = Bitmap.CompressFormat.JPEG;
                extension = "jpg";
            }

            // Creates the output directory if needed so that opening the file can succeed.
            StorageFileUtils.ensureDirectory(this.destDir);

            File f = new File(destDir, filePrefix + page + '.' + extension);
            try {
                out = new FileOutputStream(f);
                // Any failure while opening or compressing yields false. The stream is closed in
                // every case, and errors from closing are ignored.
                saveResult = bitmap.compress(format, 100, out);
            } catch (Exception e) {
                // File couldn't be written.
                saveResult = false;
            } finally {
                if (null != out) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
            return saveResult;
        }
        return true;
    }

    @Override
    public final Object doInBackground(Object... params) {
        Object result = null;
        Activity activity = null;
        String p_destDir = null;

        if (params.length > 0) {
            Object arg = params[0];
            if (arg instanceof Activity) {
                activity = (Activity) arg;
            }
            if (params.length > 1) {
                arg = params[1];
                if (arg instanceof String) {
                    p_destDir = (String) arg;
                }
                if (params.length > 2) {
                    arg = params[2];
                    if (arg instanceof Boolean) {
                        fitToPage = (Boolean) arg;
                    }
                }
            }
        }

        // check initial params
        if (activity == null || p_destDir == null) {
            result = new IllegalArgumentException("Activity and destination directory should be provided.");
        } else {
            try {
                result = this.exportPages(activity, p_destDir, fitToPage);
            } catch (Exception e) {
                result = e;
            }

        }
        return result;
    }

    /**
     * Must be called before the task executes, because exportPages reads the mode throughout the
     * run.
     */
    public final void setExportMode(int mode) {
        this.exportMode = mode;
    }
}
