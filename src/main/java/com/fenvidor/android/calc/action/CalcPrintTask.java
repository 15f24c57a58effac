/*
 * Renders the active sheet of a spreadsheet as pages and writes them either as PNG images or as a
 * PDF, then saves the PDF, zips the images or shares them. The constructor works out one print
 * scale per sheet from its page settings. doInBackground unpacks the activity, the destination
 * path and an optional print-settings bundle, then hands them to exportPages. exportPages gets
 * each page's cell range from getPageRanges, which uses drawPageRange and a PageBreakLayout to cut
 * the used area into page-sized blocks, and then drawPage paints each range onto a canvas from the
 * chosen PageRenderer. The per-sheet arrays scales, pageDrawers and pageRanges are indexed by
 * sheet index, and computePageSize stores its results in the shared fields maxRow and maxCol.
 */
package com.fenvidor.android.calc.action;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;

import com.tf.base.FeatureFlags;
import com.tf.common.awt.GraphicsToolkit;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.xml.PullParserFactory;
import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CellValue;
import com.tf.cvcalc.doc.PageLayout;
import com.tf.cvcalc.doc.PageSettings;
import com.tf.cvcalc.doc.CellSize;
import com.tf.cvcalc.doc.PrintHeaderFooter;
import com.tf.cvcalc.doc.AnchorRect;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.RunIterator;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.util.UnitConverter;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.util.CalcUtils;
import com.fenvidor.android.calc.view.CalcShapeRenderer;
import com.fenvidor.android.calc.view.GridPainter;
import com.fenvidor.android.calc.view.SheetDrawState;
import com.fenvidor.android.calc.view.SheetScrollLayout;
import com.fenvidor.android.calc.view.data.SheetPoolItem;
import com.fenvidor.android.calc.view.data.ViewPoolItem;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.calcchart.view.data.CellKeyAlt;
import com.fenvidor.android.calcchart.view.data.CellKey;
import com.fenvidor.android.common.concurrent.ExportTaskBase;
import com.fenvidor.android.common.provider.TFFileProvider;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.MediaPathUtils;
import com.fenvidor.android.drawing.view.ShapePaints;
import com.fenvidor.android.pdf.export.TfPdfDocument;
import com.fenvidor.android.print.PageRenderer;
import com.fenvidor.android.print.pdf.PdfPrintCanvas;
import com.fenvidor.android.print.png.PngPrintCanvas;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import juvu.awt.Dimension;

import com.tf.io.IoUtil;

import org.xmlpull.v1.XmlPullParser;

/**
 * Runs as a background export task whose result is the number of pages of the active sheet, or the
 * exception that export raised.
 */
public final class CalcPrintTask extends ExportTaskBase<Object, Integer, Object> {
    /**
     * Single-cell range at the origin, used as the only page of a chart sheet.
     */
    public static final CellRange EMPTY_RANGE = new CellRange(0, 0, 0, 0);
    /**
     * Read in the full-export loop before each page is drawn and again after finish; when true, no
     * file is saved, zipped or shared.
     */
    public boolean cancelled;
    /**
     * Print scale for each sheet, indexed by sheet index and filled in the constructor. For
     * example, 0.5 draws cells at half their size.
     */
    public double[] scales;
    /**
     * Factor from sheet units to output pixels, chosen in exportPages from resolution.
     */
    float scale;
    /**
     * Only used for PNG output: 1 zips the images into the destination file and 0 shares them
     * through an intent.
     */
    int exportMode = 0;
    /**
     * Created in exportPages from outputFormat. Each page is opened with startPage, closed with
     * endPage, and the whole output is closed with finish.
     */
    public PageRenderer exporter = null;
    /**
     * One page-break layout per sheet, created by getPageRanges and stepped through by
     * drawPageRange.
     */
    private transient PageBreakLayout[] pageDrawers = null;
    /**
     * Running total of pages laid out across the non-chart sheets that getPageRanges has
     * processed.
     */
    private int pageOffset;
    /**
     * Page ranges of the active sheet in output order. Page number n maps to element n-1.
     */
    Vector pages = new Vector();
    Paint paint = ShapePaints.createTextPaint();
    /**
     * Per-sheet lists of page ranges that drawPageRange appends to. The constructor gives each
     * sheet an empty list.
     */
    private Vector[] pageRanges = null;
    /**
     * 0 writes PNG pages and 1 writes a PDF. With any other value exportPages creates no exporter.
     */
    public short outputFormat = 0;
    /**
     * Lays out and draws header and footer text. It is bound to the sheet that was active when the
     * task was built.
     */
    private CellTextLayout renderer = null;
    /**
     * 1 selects 150 units and 0 selects 72 units per GraphicsToolkit.getValue(); any other value
     * uses a scale of 1.0.
     */
    int resolution = 0;
    private Boolean showProgress = null;
    private Spreadsheet workbook = null;
    /**
     * Last printable row and widest used column found by computePageSize. They mark the default
     * print area when a sheet has none.
     */
    private int maxRow = 0;
    private int maxCol = 0;
    private CellValue[] cellValues = null;

    /**
     * Header margin of the active sheet, converted from points to pixels.
     */
    public final double getHeaderMargin() {
        return UnitConverter.pointsToPixels(((CVSheet) this.workbook.getActiveSheet()).printSettings.headerMargin, false);
    }

    /**
     * Builds the page list, parses an optional page selection, picks the exporter and scale, draws
     * each page, then saves, zips or shares the result. Returns the page count of the active
     * sheet, or 0 when it has nothing to print.
     */
    private int exportPages(CalcViewerActivity calcViewerActivity, String str, Bundle bundle) throws IOException {
        CellSize paperSize = null;
        int uriIndex = 0;
        int entryNumber = 1;
        ArrayList<Integer> pageNumbers = null;
        String pageRange = null;
        // Only the page range (element 1) is used here; the paper size option is ignored.
        if (bundle != null) {
            String[] printSettings = parsePrintSettings(bundle);
            pageRange = printSettings[1];
        }
        TfPdfDocument.setContext(calcViewerActivity.getApplicationContext());
        if (this.workbook.getActiveSheet().isChartSheet()) {
            this.workbook.getActiveSheet().setVisibility((byte) 16);
        }
        // Page ranges must exist before any page is started. An empty list means there is nothing
        // to print, so a toast is shown and no exporter is created.
        this.pages = getPageRanges(this.workbook.getActiveSheetIndex(), ((CVSheet) this.workbook.getActiveSheet()).getPrintArea(), false);
        if (this.pages.size() == 0) {
            calcViewerActivity.showToast(calcViewerActivity.getString(R.string.calc_msg_empty_sheet), false);
            return 0;
        }
        // Each comma-separated entry is one page number or a span, and a span's upper end is
        // capped at the page count. For example, "1,3-9" with 5 pages gives 1, 3, 4, 5. If an
        // entry does not parse, parsing stops and the numbers already added are kept.
        if (pageRange != null) {
            try {
                pageNumbers = new ArrayList<>();
                // Page range such as "1,3-5"
                String[] split = pageRange.split(",");
                for (int i = 0; i < split.length; i++) {
                    int indexOf = split[i].indexOf("-");
                    if (indexOf != -1) {
                        int parseInt = Integer.parseInt(split[i].substring(0, indexOf));
                        int lastPage = Math.min(Integer.parseInt(split[i].substring(indexOf + 1)), this.pages.size());
                        for (; parseInt <= lastPage; parseInt++) {
                            pageNumbers.add(Integer.valueOf(parseInt));
                        }
                    } else {
                        pageNumbers.add(Integer.valueOf(Integer.parseInt(split[i])));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The destination must contain a '/'. The part before the last one is the directory that
        // the PNG canvas writes into.
        String directory = str.substring(0, str.lastIndexOf("/"));
        if (this.outputFormat == 0) {
            this.exporter = new PngPrintCanvas(str, directory);
        } else if (this.outputFormat == 1) {
            this.exporter = new PdfPrintCanvas(str);
        }
        // For example, if GraphicsToolkit.getValue() returned 96, resolution 0 would give a scale
        // of 0.75 and resolution 1 a scale of 1.5625.
        if (this.resolution == 1) {
            this.scale = 150.0f / GraphicsToolkit.getValue();
        } else if (this.resolution != 0) {
            this.scale = 1.0f;
        } else {
            this.scale = 72.0f / GraphicsToolkit.getValue();
        }
        // The static printing flag on TfPdfDocument is turned on only for PDF output.
        if (this.outputFormat == 1) {
            TfPdfDocument.setPrinting(true);
        } else {
            TfPdfDocument.setPrinting(false);
        }
        // Selected pages are drawn in the order given, using 1-based numbers. Each page is sized
        // from the view model's paper size times scale.
        if (pageNumbers != null) {
            int i4 = 0;
            while (i4 < pageNumbers.size()) {
                int pageNumber = pageNumbers.get(i4);
                Canvas startPage = this.exporter.startPage((int) (((CVSheet) this.workbook.getActiveSheet()).viewModel.paperWidth * this.scale), (int) (((CVSheet) this.workbook.getActiveSheet()).viewModel.paperHeight * this.scale));
                float pageScale = this.scale;
                startPage.scale(pageScale, pageScale);
                // A failure while drawing is swallowed, and the page is still ended and counted,
                // so it comes out blank or partly drawn.
                try {
                    drawPage(startPage, (CellRange) this.pages.get(pageNumber - 1), calcViewerActivity);
                } catch (Exception unused) {
                }
                i4++;
                // Progress reports the full page count as the total, even when only some pages are
                // selected.
                onProgressUpdate(new Integer[]{this.pages.size(), i4});
                this.exporter.endPage(startPage);
            }
        } else {
            // The PDF path sizes pages from the standard paper table, indexed by the sheet's
            // paperSize setting.
            if (this.outputFormat == 1) {
                paperSize = PageSettings.PAPER_SIZES[((CVSheet) this.workbook.getActiveSheet()).printSettings.paperSize];
            }
            int i5 = 0;
            while (i5 < this.pages.size()) {
                Canvas startPage;
                float pageScale;
                if (this.outputFormat == 1) {
                    // The inch value is cast to int before the multiply, so a width of 8.5 inches
                    // becomes 8000, not 8500.
                    startPage = this.exporter.startPage((int) UnitConverter.pointsToInches(paperSize.width) * 1000, (int) UnitConverter.pointsToInches(paperSize.height) * 1000);
                    // PDF pages are drawn at this fixed factor instead of scale.
                    pageScale = 0.1125f;
                } else {
                    startPage = this.exporter.startPage((int) (((CVSheet) this.workbook.getActiveSheet()).viewModel.paperWidth * this.scale), (int) (((CVSheet) this.workbook.getActiveSheet()).viewModel.paperHeight * this.scale));
                    pageScale = this.scale;
                }
                startPage.scale(pageScale, pageScale);
                try {
                    // A cancel returns at once, without endPage or finish, so nothing is saved.
                    if (this.cancelled) {
                        return this.pages.size();
                    }
                    drawPage(startPage, (CellRange) this.pages.get(i5), calcViewerActivity);
                } catch (Exception unused) {
                }
                i5++;
                onProgressUpdate(new Integer[]{this.pages.size(), i5});
                this.exporter.endPage(startPage);
            }
        }
        // finish closes the output for both paths before any file is saved or shared.
        this.exporter.finish();
        if (!this.cancelled) {
            if (this.outputFormat == 1) {
                ((PdfPrintCanvas) this.exporter).saveToFile(str);
            } else if (this.outputFormat == 0 && this.exportMode == 1) {
                // Images are stored as spreadSheet1.png, spreadSheet2.png and so on, in the order
                // of pngFiles. Any error is swallowed, so the zip may be partial.
                List<File> list = ((PngPrintCanvas) this.exporter).pngFiles;
                try {
                    File file = new File(str);
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream);
                    for (File pngFile : list) {
                        InputStream fileInputStream = new FileInputStream(pngFile);
                        zipOutputStream.putNextEntry(new ZipEntry("spreadSheet" + entryNumber + ".png"));
                        IoUtil.copy(fileInputStream, zipOutputStream);
                        fileInputStream.close();
                        entryNumber++;
                    }
                    zipOutputStream.close();
                } catch (Exception unused) {
                }
            } else if (this.outputFormat == 0 && this.exportMode == 0) {
                // The images are shared as a multiple-file image intent that carries the document
                // name.
                List<File> list2 = ((PngPrintCanvas) this.exporter).pngFiles;
                ArrayList<Uri> fileUris = new ArrayList<>();
                for (int i6 = 0; i6 < list2.size(); i6++) {
                    fileUris.add(Uri.fromFile(list2.get(i6)));
                }
                String documentName = DocumentContext.getContext(calcViewerActivity.getFilterWorkbook()).getDocumentName();
                // When the feature flag is active, each file URI is turned into a provider content
                // URI under the app's files directory, and flag value 1 is added to the intent
                // before it starts.
                if (FeatureFlags.isActive()) {
                    ArrayList<Uri> contentUris = new ArrayList<>();
                    for (; uriIndex < fileUris.size(); uriIndex++) {
                        Uri uri = fileUris.get(uriIndex);
                        contentUris.add(TFFileProvider.getUriForFile(calcViewerActivity, MediaPathUtils.getFilesDirName(calcViewerActivity), new File(uri.getPath())));
                    }
                    Intent createShareMultipleIntent = IntentUtils.createShareMultipleIntent(calcViewerActivity, contentUris, documentName, "image/*");
                    createShareMultipleIntent.addFlags(1);
                    try {
                        IntentUtils.startActivitySafely(calcViewerActivity, createShareMultipleIntent);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    IntentUtils.startActivitySafely(calcViewerActivity, IntentUtils.createShareMultipleIntent(calcViewerActivity, fileUris, documentName, "image/*"));
                }
            }
        }
        // The count covers all pages of the active sheet, not only the selected ones.
        return this.pages.size();
    }

    /**
     * Appends the page ranges of one sheet to pageRanges[sheetIndex], so they are added to, not
     * replaced. It then drops trailing pages that hold nothing and returns a copy of the list.
     */
    public final Vector getPageRanges(int sheetIndex, CellRegion printArea, boolean isEnd) {
        CVSheet sheet = (CVSheet) this.workbook.getSheetAt(sheetIndex);
        // A chart sheet gets the single EMPTY_RANGE page, and its layout and pageOffset are
        // skipped.
        if (sheet.isChartSheet()) {
            this.pageRanges[sheetIndex].add(EMPTY_RANGE);
        } else {
            // The sheet's scale is set to 1 so that computePageSize measures at natural size, and
            // the old scale is put back afterwards. The view model then gets the print scale.
            float scale = sheet.getScale();
            sheet.setScale(1.0f);
            computePageSize(sheet);
            sheet.setScale(scale);
            sheet.viewModel.setScale((float) this.scales[sheetIndex]);
            this.pageDrawers[sheetIndex] = new PageBreakLayout(this, sheetIndex);
            // Each area of the print area is cut into pages separately, in area order.
            if (printArea != null && printArea.size() > 0) {
                int rangeCount = printArea.size();
                for (int i2 = 0; i2 < rangeCount; i2++) {
                    CellRange range3 = printArea.getArea(i2);
                    int lastRow = range3.lastRow;
                    short lastCol = range3.lastCol;
                    // When the area spans all rows, endRow shrinks to the last existing row at or
                    // below min(lastRow, maxRow). For example, whole columns whose data ends at
                    // row 40 give endRow 40. With no rows endRow stays -1, and drawPageRange then
                    // skips the area.
                    boolean multiColumn = range3.coversAllRows(this.workbook);
                    short maxUsedCol = -1;
                    int endRow;
                    if (multiColumn) {
                        endRow = -1;
                        for (int col = range3.firstCol; col <= lastCol; col++) {
                            int row;
                            // Walk up to the last existing row
                            for (row = Math.min(range3.lastRow, this.maxRow); row >= 0 && sheet.getRow(row) == null; row--) {
                            }
                            if (row > endRow) {
                                endRow = row;
                            }
                        }
                    } else {
                        endRow = lastRow;
                    }
                    // When the area spans all columns, lastCol becomes the largest getLastColumn
                    // of the existing rows in the area. It stays -1 if there are none, which also
                    // skips the area.
                    if (range3.coversAllCols(this.workbook)) {
                        for (int row = range3.firstRow; row <= lastRow; row++) {
                            Row cellRow = sheet.getRow(row);
                            if (cellRow != null) {
                                short styleIndex = cellRow.getLastColumn();
                                if (styleIndex > maxUsedCol) {
                                    maxUsedCol = styleIndex;
                                }
                            }
                        }
                        lastCol = maxUsedCol;
                    }
                    drawPageRange(sheetIndex, new CellRange(range3.firstRow, range3.firstCol, endRow, lastCol), sheet);
                }
            } else {
                // With no print area, the block from the origin to maxRow and maxCol, set by
                // computePageSize, is printed.
                drawPageRange(sheetIndex, new CellRange(0, 0, this.maxRow, this.maxCol), sheet);
            }
            this.pageOffset += this.pageRanges[sheetIndex].size();
        }
        Vector vector = this.pageRanges[sheetIndex];
        // Drop trailing pages that hold neither styled cells nor shapes
        for (int size = vector.size() - 1; size > 0; size--) {
            CellRange range4 = (CellRange) vector.get(size);
            RunIterator runIterator = this.workbook.getSheetAt(sheetIndex).createRunIterator((byte) 127, range4.firstRow, range4.firstCol, range4.lastRow, range4.lastCol);
            // Any non-empty style run on the page keeps it and ends trimming at once.
            while (runIterator.advance()) {
                if (!runIterator.styleCursor.current().isEmpty()) {
                    return (Vector) vector.clone();
                }
            }
            CVSheet sheet2 = (CVSheet) this.workbook.getSheetAt(sheetIndex);
            ShapeList environment = sheet2.getEnvironment();
            int shapeCount = environment.size();
            int shapeIndex = 0;
            while (true) {
                // Hidden shapes are skipped, and so are CVAutoShapes defined with
                // PRINTS_WITH_SHEET while the scale bits differ from 4096. Every other shape is
                // tested against the page.
                if (shapeIndex < shapeCount) {
                    IShape shape = environment.getShape(shapeIndex);
                    if (shape instanceof CVAutoShape && shape.isDefined(IShape.PRINTS_WITH_SHEET) && sheet2.printSettings.getScaleBits() != 4096
                            || shape.isHidden()) {
                        shapeIndex++;
                        continue;
                    }
                    AnchorRect anchorRect = ((ShapeBounds) shape.getBounds()).anchor;
                    // The shape keeps the page if its anchor ends after the page's first row or
                    // first column. This only leaves the inner loop, so earlier pages are still
                    // checked.
                    if (range4.firstRow < anchorRect.endRow || range4.firstCol < anchorRect.endColumn) {
                        break;
                    }
                }
                // No cell style and no shape reached this page, so it is dropped and the scan
                // moves to the previous page.
                vector.remove(size);
                break;
            }
        }
        return (Vector) vector.clone();
    }

    /**
     * Cuts one range into consecutive pages with the sheet's PageBreakLayout, adding each page's
     * CellRange to pageRanges[sheetIndex]. As the code uses them, setStartColumn takes a row and
     * setEndColumn takes a column. After layoutPage, startRow is the first row past the page and
     * endRow the first column past it.
     */
    private final void drawPageRange(int sheetIndex, CellRange printArea, CVSheet sheet) {
        // A lastRow or lastCol of -1, set by getPageRanges for an empty area, means there are no
        // pages.
        if (printArea.lastRow != -1 && printArea.lastCol != -1) {
            int row = printArea.firstRow;
            int col = printArea.firstCol;
            PageBreakLayout drawer = this.pageDrawers[sheetIndex];
            drawer.setStartColumn(row, sheet);
            drawer.setEndColumn(col, sheet);
            PageLayout pageLayout = sheet.viewModel;
            // The view model is sized to the range and laid out before the first page is measured.
            pageLayout.setDefaultSize(printArea.lastRow, printArea.lastCol);
            pageLayout.layout();
            PageSettings pageSettings = sheet.printSettings;
            short maxColumnCount = sheet.getBook().getMaxColumnCount();
            int maxRowCount = sheet.getBook().getMaxRowCount();
            // Left to right goes across all columns of one band of rows before moving down. A 2 by
            // 2 layout comes out as top-left, top-right, bottom-left, bottom-right; the other
            // branch goes down each column band first.
            if (pageSettings.isLeftToRight()) {
                // Both loops also stop at the book's maximum row and column counts.
                while (row <= printArea.lastRow && row <= maxRowCount) {
                    while (col <= printArea.lastCol && col <= maxColumnCount) {
                        drawer.layoutPage(sheet);
                        // The page's last row and column are clamped to the range. For example, a
                        // next row of 51 with a range ending at row 40 gives 40.
                        int lastRow = Math.min(printArea.lastRow, drawer.startRow - 1);
                        int lastCol = Math.min(printArea.lastCol, drawer.endRow - 1);
                        CellRange area = new CellRange(drawer.startColumn, drawer.endColumn, lastRow, lastCol);
                        this.pageRanges[sheetIndex].addElement(area);
                        // A last row of -1 ends the whole layout, after that page has already been
                        // added.
                        if (lastRow == -1) {
                            return;
                        }
                        // The next page starts one column past this one, and the view model must
                        // be laid out again after each move.
                        col = drawer.endRow;
                        drawer.setEndColumn(col, sheet);
                        pageLayout.layout();
                    }
                    // The column goes back to the range's first column and the row moves to the
                    // next band.
                    col = printArea.firstCol;
                    drawer.setEndColumn(col, sheet);
                    row = drawer.startRow;
                    drawer.setStartColumn(row, sheet);
                    pageLayout.layout();
                }
            } else {
                while (col <= printArea.lastCol && col <= maxColumnCount) {
                    while (row <= printArea.lastRow && row <= maxRowCount) {
                        drawer.layoutPage(sheet);
                        int lastRow = Math.min(printArea.lastRow, drawer.startRow - 1);
                        int lastCol = Math.min(printArea.lastCol, drawer.endRow - 1);
                        CellRange area = new CellRange(drawer.startColumn, drawer.endColumn, lastRow, lastCol);
                        this.pageRanges[sheetIndex].addElement(area);
                        if (lastRow == -1) {
                            return;
                        }
                        row = drawer.startRow;
                        drawer.setStartColumn(row, sheet);
                        pageLayout.layout();
                    }
                    row = printArea.firstRow;
                    drawer.setStartColumn(row, sheet);
                    col = drawer.endRow;
                    drawer.setEndColumn(col, sheet);
                    pageLayout.layout();
                }
            }
        }
    }

    /**
     * Positions the active sheet's view model at the page range, clears the canvas, and draws the
     * header and footer. It then shifts to the cell area and draws the grid and shapes, clipped to
     * the range's scaled size.
     */
    private void drawPage(Canvas canvas, CellRange cellRange, CalcViewerActivity calcViewerActivity) {
        ((CVSheet) this.workbook.getActiveSheet()).viewModel.startRow = cellRange.firstRow;
        ((CVSheet) this.workbook.getActiveSheet()).viewModel.startColumn = cellRange.firstCol;
        ((CVSheet) this.workbook.getActiveSheet()).viewModel.setDefaultSize(cellRange.lastRow, cellRange.lastCol);
        ((CVSheet) this.workbook.getActiveSheet()).viewModel.layout();
        // The layout's end offsets become the translation applied before the cells are drawn.
        int i = ((CVSheet) this.workbook.getActiveSheet()).viewModel.endX;
        int i2 = ((CVSheet) this.workbook.getActiveSheet()).viewModel.endY;
        // The canvas state is saved and restored around the fill, so the page background is
        // painted without leaving state behind.
        int save = canvas.save();
        canvas.drawColor(-1);
        canvas.restoreToCount(save);
        // Fresh renderers are made for each page and set to print mode. The flags are cleared
        // again at the end of the method.
        CalcShapeRenderer calcShapeRenderer = new CalcShapeRenderer(calcViewerActivity, 3);
        GridPainter gridView2 = new GridPainter(calcViewerActivity);
        gridView2.printMode = true;
        calcShapeRenderer.setUseFrozenPanes(true);
        int contentWidth = ((CVSheet) this.workbook.getActiveSheet()).viewModel.contentWidth;
        int contentHeight = ((CVSheet) this.workbook.getActiveSheet()).viewModel.contentHeight;
        gridView2.setViewSize(contentWidth, contentHeight);
        calcShapeRenderer.setViewSize(contentWidth, contentHeight);
        // The scroll layout uses the sheet's print scale and is snapped to the range's top-left
        // cell.
        SheetScrollLayout sheetScrollLayout = new SheetScrollLayout(calcViewerActivity.getBookView(), (CVSheet) this.workbook.getActiveSheet(), (float) this.scales[((CVSheet) this.workbook.getActiveSheet()).getSheetIndex()]);
        sheetScrollLayout.snapToPosition(cellRange.firstRow, cellRange.firstCol);
        SheetDrawState sheetDrawState = new SheetDrawState();
        sheetDrawState.setSheet(calcViewerActivity.getBookView().activeSheet);
        calcShapeRenderer.setViewport(sheetScrollLayout);
        sheetDrawState.setLayoutMetrics(sheetScrollLayout);
        // The two keys carry the range's first row and first column into the pools. The pools are
        // filled up to one past the last row and the last column.
        CellKeyAlt cellKeyAlt = new CellKeyAlt();
        CellKey columnKeyAlt = new CellKey();
        cellKeyAlt.row = cellRange.firstRow;
        columnKeyAlt.row = cellRange.firstCol;
        sheetDrawState.resetSelection(-1);
        sheetDrawState.gridVisible = ((CVSheet) this.workbook.getActiveSheet()).printSettings.gridPrinted;
        sheetDrawState.columnData = sheetScrollLayout.fillRowPool(3, cellRange.lastRow + 1, cellKeyAlt);
        sheetDrawState.rowData = sheetScrollLayout.fillColumnPool(3, cellRange.lastCol + 1, columnKeyAlt);
        ((ViewPoolItem) sheetDrawState.columnData.getLast()).index = cellRange.lastRow + 1;
        sheetDrawState.columnData.size = (cellRange.lastRow - cellRange.firstRow) + 1;
        sheetDrawState.gridSpacing = cellRange.firstCol;
        ((SheetPoolItem) sheetDrawState.rowData.getLast()).index = cellRange.lastCol + 1;
        sheetDrawState.rowData.size = (cellRange.lastCol - cellRange.firstCol) + 1;
        sheetDrawState.setZoom(cellKeyAlt.row);
        sheetDrawState.gridSpacing = columnKeyAlt.row;
        this.renderer.canvas = canvas;
        // Header and footer are drawn only when the PDF print mode is off. For each section the
        // text is first laid out, then drawn. Horizontal alignment -1, 0 and 1 selects the left,
        // center and right sections. Vertical alignment -1 places the header and 1 the footer.
        if (!TfPdfDocument.isPrintMode()) {
            PageSettings pageSettings = ((CVSheet) this.workbook.getActiveSheet()).printSettings;
            PrintHeaderFooter printHeaderFooter = pageSettings.header;
            this.renderer.verticalAlign = -1;
            if (printHeaderFooter != null) {
                this.renderer.horizontalAlign = -1;
                this.renderer.setItems(printHeaderFooter.left);
                this.renderer.layout(canvas);
                this.renderer.draw(canvas);
                this.renderer.horizontalAlign = 0;
                this.renderer.setItems(printHeaderFooter.center);
                this.renderer.layout(canvas);
                this.renderer.draw(canvas);
                this.renderer.horizontalAlign = 1;
                this.renderer.setItems(printHeaderFooter.right);
                this.renderer.layout(canvas);
                this.renderer.draw(canvas);
            }
            PrintHeaderFooter printHeaderFooter2 = pageSettings.footer;
            this.renderer.verticalAlign = 1;
            if (printHeaderFooter2 != null) {
                this.renderer.horizontalAlign = -1;
                this.renderer.setItems(printHeaderFooter2.left);
                this.renderer.layout(canvas);
                this.renderer.draw(canvas);
                this.renderer.horizontalAlign = 0;
                this.renderer.setItems(printHeaderFooter2.center);
                this.renderer.layout(canvas);
                this.renderer.draw(canvas);
                this.renderer.horizontalAlign = 1;
                this.renderer.setItems(printHeaderFooter2.right);
                this.renderer.layout(canvas);
                this.renderer.draw(canvas);
            }
        }
        // Moves the origin to the cell area found by the layout above.
        canvas.translate(i, i2);
        RectF rectF;
        // A chart sheet is clipped to the renderer's page size. Otherwise the clip is the scale
        // times the sheet's scale factor times the range size, rounded. For example, scale 0.5,
        // factor 1 and a width of 1000 give 500.
        if (this.workbook.getActiveSheet().isChartSheet()) {
            rectF = new RectF(0.0f, 0.0f, calcShapeRenderer.pageWidth, calcShapeRenderer.pageHeight);
        } else {
            CVSheet cVSheet = (CVSheet) this.workbook.getActiveSheet();
            float rowHeightFor = cVSheet.getLayoutInfo().getRangeWidth(cellRange.firstCol, ((SheetPoolItem) sheetDrawState.rowData.getLast()).index);
            int width = (int) ((float) this.scales[this.workbook.getActiveSheetIndex()] * cVSheet.printSettings.scaleFactors[0] * rowHeightFor + 0.5);
            int lastRow = ((ViewPoolItem) sheetDrawState.columnData.getLast()).index;
            float f = 0.0f;
            // The height sums rows from the first row up to and including the pool's last index,
            // which is one past the range's last row.
            for (int row = cellRange.firstRow; row <= lastRow; row++) {
                f += (float) cVSheet.getOrCreateRowData(row);
            }
            int height = (int) ((float) this.scales[this.workbook.getActiveSheetIndex()] * cVSheet.printSettings.scaleFactors[1] * f + 0.5);
            rectF = new RectF(0.0f, 0.0f, width, height);
        }
        // The clip is saved and restored so that later drawing on this canvas is not clipped.
        int clipSave = canvas.save();
        canvas.clipRect(rectF);
        gridView2.draw(canvas, sheetDrawState);
        calcShapeRenderer.drawContent(canvas, sheetDrawState, false);
        canvas.restoreToCount(clipSave);
        calcShapeRenderer.setUseFrozenPanes(false);
        gridView2.printMode = false;
    }

    /**
     * Lowers f by 0.1 until the width of columns 0..i4 fits i and findRowAt over rows 0..i3 fits
     * i2. Then only zoomPercent is written, as f times 100 truncated. The caller's scale is not
     * changed. For example, starting at 0.9 and fitting after one step stores about 80.
     */
    private static void fitScale(CVSheet cVSheet, int i, int i2, int i3, int i4, float f) {
        // Shrink in steps of 0.1 until the content fits the page
        while (true) {
            int findColumnEnd = cVSheet.getTotalWidth(0, i4 + 1, f);
            int findRowAt = cVSheet.findRowAt(0, i3 + 1, f);
            if (i >= findColumnEnd && i2 >= findRowAt) {
                cVSheet.printSettings.zoomPercent = (int) (f * 100.0f);
                return;
            }
            f = (float) (f - 0.1);
        }
    }

    /**
     * Sets maxRow to the sheet's last printable row and maxCol from CalcUtils.getMaxCellWidth for
     * that row, resizes the view model to match, and returns both values.
     */
    private int[] computePageSize(CVSheet cVSheet) {
        int lastCol = this.maxCol = CalcUtils.getMaxCellWidth(cVSheet, this.maxRow = cVSheet.getLastPrintableRow());
        cVSheet.viewModel.setDefaultSize(this.maxRow, lastCol);
        return new int[]{this.maxRow, this.maxCol};
    }

    /**
     * Reads the print-settings XML stored under one bundle key. The paper size is the name
     * attribute of the first si:Option after a PaperSize feature. The page range is the text of
     * the first si:Value after a PageRange feature. Missing entries stay null, and on a parse
     * error the values found so far are returned.
     */
    private static String[] parsePrintSettings(Bundle bundle) {
        // [0]: paper size option, [1]: page range
        String[] strArr2 = new String[2];
        try {
            Iterator<String> it = bundle.keySet().iterator();
            while (it.hasNext()) {
                String str = it.next();
                // Every other bundle key is ignored.
                if (!str.equals("com.directoffice.android.intent.extra.PRINT_SETTINGS_XML")) {
                    continue;
                }
                String xml = (String) bundle.get(str);
                XmlPullParser createPullParser = PullParserFactory.createPullParser(false, false);
                createPullParser.setInput(new StringReader(xml));
                boolean inPageRange = false;
                boolean inValue = false;
                boolean inPaperSize = false;
                int eventType;
                // 1: END_DOCUMENT, 2: START_TAG, 4: TEXT
                while ((eventType = createPullParser.next()) != 1) {
                    if (eventType == 2) {
                        String name = createPullParser.getName();
                        if (name.equals("si:Feature")) {
                            int attributeCount = createPullParser.getAttributeCount();
                            for (int i = 0; i < attributeCount; i++) {
                                if (createPullParser.getAttributeName(i).equals("name")) {
                                    String attributeValue = createPullParser.getAttributeValue(i);
                                    if (attributeValue.equals("PaperSize")) {
                                        inPaperSize = true;
                                    } else if (attributeValue.equals("PageRange")) {
                                        inPageRange = true;
                                    }
                                }
                            }
                        } else if (inPaperSize && strArr2[0] == null && name.equals("si:Option")) {
                            int attributeCount = createPullParser.getAttributeCount();
                            for (int i = 0; i < attributeCount; i++) {
                                if (createPullParser.getAttributeName(i).equals("name")) {
                                    strArr2[0] = createPullParser.getAttributeValue(i);
                                    inPaperSize = false;
                                }
                            }
                        } else if (inPageRange && strArr2[1] == null && name.equals("si:Value")) {
                            inValue = true;
                        }
                    } else if (eventType == 4 && inPageRange && inValue) {
                        strArr2[1] = createPullParser.getText();
                        inPageRange = false;
                        inValue = false;
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return strArr2;
    }

    /**
     * Works out each sheet's print scale and creates its empty page list. Sheets without print
     * enabled use their zoom setting. The others shrink to fit their content into the allowed
     * number of pages.
     */
    public CalcPrintTask(Spreadsheet spreadsheet) {
        this.workbook = spreadsheet;
        this.scales = new double[spreadsheet.getSheetCount()];
        this.pageDrawers = new PageBreakLayout[spreadsheet.getSheetCount()];
        this.pageRanges = new Vector[spreadsheet.getSheetCount()];
        for (int i = 0; i < spreadsheet.getSheetCount(); i++) {
            spreadsheet.getSheetAt(i).getLayoutModel();
            double[] dArr = this.scales;
            CVSheet cVSheet = (CVSheet) spreadsheet.getSheetAt(i);
            PageSettings pageSettings = cVSheet.printSettings;
            double d;
            // For example, a zoomPercent of 75 gives a scale of 0.75.
            if (!pageSettings.isPrintEnabled()) {
                d = pageSettings.zoomPercent / 100.0;
            } else {
                CellRegion printArea = cVSheet.getPrintArea();
                // A fitWidth or fitHeight of zero or less becomes 32767 pages. The space available
                // is that page count times the print area's width or height.
                short pagesWide = pageSettings.fitWidth;
                short pagesTall = 32767;
                if (pagesWide <= 0) {
                    pagesWide = 32767;
                }
                short configuredPagesTall = pageSettings.fitHeight;
                if (configuredPagesTall > 0) {
                    pagesTall = configuredPagesTall;
                }
                int i2 = pagesWide * pageSettings.getPrintArea().width;
                int i3 = pagesTall * pageSettings.getPrintArea().height;
                int contentHeight;
                int contentWidth;
                int lastRow;
                int lastCol;
                // With a print area, only the last visible area after sorting is measured, with
                // the index clamped to 0. lastRow and lastCol stay 0, so fitScale then measures
                // only the first row and column.
                if (printArea != null) {
                    CellRegion copySorted = printArea.copySorted();
                    int lastIndex = copySorted.getCountVisible() - 1;
                    if (lastIndex < 0) {
                        lastIndex = 0;
                    }
                    CellRange area = copySorted.getArea(lastIndex);
                    contentWidth = cVSheet.getTotalWidth(area.firstCol, area.lastCol + 1, 1.0f);
                    contentHeight = cVSheet.findRowAt(area.firstRow, area.lastRow + 1, 1.0f);
                    lastCol = 0;
                    lastRow = 0;
                } else {
                    int[] computePageSize = computePageSize(cVSheet);
                    lastRow = computePageSize[0];
                    lastCol = computePageSize[1];
                    contentWidth = cVSheet.getTotalWidth(0, lastCol + 1, 1.0f);
                    contentHeight = cVSheet.findRowAt(0, lastRow + 1, 1.0f);
                }
                double width = contentWidth;
                int totalWidth = (int) (pageSettings.leftMargin + pageSettings.rightMargin + width);
                int totalHeight = (int) (pageSettings.topMargin + pageSettings.bottomMargin + contentHeight);
                // Content plus margins that already fit gives a scale of 1 and a zoom of 100.
                if (totalWidth <= i2 && totalHeight <= i3) {
                    pageSettings.zoomPercent = 100;
                    d = 1.0;
                } else {
                    Dimension content = new Dimension(totalWidth, totalHeight);
                    Dimension page = new Dimension(i2, i3);
                    // The larger overflow ratio sets the shrink, and the scale is the shrunk width
                    // over the full width, truncated to two decimals. For example, content 2000 by
                    // 1000 against 1000 by 1000 gives a ratio of 2 and a scale of 0.5.
                    double max = Math.max((double) content.width / page.width,
                            (double) content.height / page.height);
                    d = (int) ((double) new Dimension((int) (content.width / max), (int) (content.height / max)).width
                            / totalWidth * 100.0 + 0.0) / 100.0;
                    // Scales below the float value of 0.1 are raised to it with a zoom of 10;
                    // otherwise fitScale adjusts zoomPercent.
                    if (d < 0.10000000149011612) {
                        pageSettings.zoomPercent = 10;
                        d = 0.10000000149011612;
                    } else {
                        fitScale(cVSheet, i2, i3, lastRow, lastCol, (float) d);
                    }
                }
            }
            dArr[i] = d;
            this.pageRanges[i] = new Vector<>();
        }
        // The text renderer is bound to the sheet that is active at construction.
        this.renderer = new CellTextLayout((CVSheet) spreadsheet.getActiveSheet(), this);
    }

    public final double getFooterMargin() {
        return UnitConverter.pointsToPixels(((CVSheet) this.workbook.getActiveSheet()).printSettings.footerMargin, false);
    }

    public final double getLeftMargin() {
        return UnitConverter.pointsToPixels(((CVSheet) this.workbook.getActiveSheet()).printSettings.leftMargin, false);
    }

    /**
     * Print scale of the currently active sheet, looked up by its sheet index.
     */
    public final double getScale() {
        Sheet sheet = (CVSheet) this.workbook.getActiveSheet();
        return this.scales[sheet.getSheetIndex()];
    }

    /**
     * Expects element 0 to be the activity, 1 the destination path, 2 an optional Boolean for
     * showProgress and 6 an optional Bundle; elements 3 to 5 are not read. An
     * IllegalArgumentException is returned, not thrown, when the activity or path is missing.
     */
    @Override
    public final Object doInBackground(Object... objArr) {
        int length = objArr.length;
        Bundle bundle = null;
        CalcViewerActivity calcViewerActivity = null;
        String str;
        if (length > 0) {
            calcViewerActivity = objArr[0] instanceof Activity ? (CalcViewerActivity) objArr[0] : null;
            if (length > 1) {
                str = objArr[1] instanceof String ? (String) objArr[1] : null;
                if (length > 2) {
                    if (objArr[2] instanceof Boolean) {
                        this.showProgress = (Boolean) objArr[2];
                    }
                    if (length > 3 && length > 4 && length > 5 && length > 6 && (objArr[6] instanceof Bundle)) {
                        bundle = (Bundle) objArr[6];
                    }
                }
            } else {
                str = null;
            }
        } else {
            str = null;
        }
        Object result;
        // Any exception from the export becomes the task's result instead of escaping.
        if (calcViewerActivity != null && str != null) {
            try {
                result = exportPages(calcViewerActivity, str, bundle);
            } catch (Exception e) {
                result = e;
            }
        } else {
            result = new IllegalArgumentException("Activity and destination directory should be provided.");
        }
        return result;
    }
}
