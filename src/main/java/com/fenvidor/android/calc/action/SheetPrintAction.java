/*
 * Prepares and draws the printed pages of the active sheet. doIt first works out a print zoom for
 * every sheet, using either its stored zoom percent or a fit-to-pages shrink. buildPageRanges then
 * splits the active sheet's print area, or its used range, into page-sized CellRanges with a
 * PageCursor, drops trailing pages that hold nothing, and keeps the result in pages before handing
 * off to PrintAction.doIt. draw renders one of those ranges onto a canvas and getTotalPage counts
 * them, so both rely on doIt having run; the sheet's viewModel is shared, and PageCursor,
 * layoutRange and draw each move its start cell and size before layout.
 */
package com.fenvidor.android.calc.action;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CancellationSignal;
import android.print.PrintAttributes;

import com.tf.cvcalc.doc.AnchorRect;
import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellValue;
import com.tf.cvcalc.doc.PageLayout;
import com.tf.cvcalc.doc.PageSettings;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.RunIterator;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.view.CalcShapeRenderer;
import com.fenvidor.android.calc.view.GridPainter;
import com.fenvidor.android.calc.view.SheetDrawState;
import com.fenvidor.android.calc.view.SheetScrollLayout;
import com.fenvidor.android.calc.view.data.PoolItem;
import com.fenvidor.android.calc.view.data.SheetPoolItem;
import com.fenvidor.android.calc.view.data.ViewPoolItem;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.calcchart.view.data.CellKey;
import com.fenvidor.android.calcchart.view.data.CellKeyAlt;
import com.fenvidor.android.common.action.PrintAction;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.ActionFrameWorkActivity;
import com.fenvidor.android.common.app.ScreenConfig;
import com.fenvidor.android.drawing.view.ShapePaints;
import com.fenvidor.android.print.PageRenderer;

import java.util.TreeSet;
import java.util.Vector;

import juvu.awt.Dimension;

public final class SheetPrintAction extends PrintAction
{        
    /**
     * One-cell placeholder page recorded for a chart sheet, so the chart sheet still prints as one
     * page.
     */
    public static final CellRange EMPTY_RANGE = new CellRange(0, 0, 0, 0);
    /**
     * Print zoom per sheet index as a fraction, where 1.0 means 100 percent; PageCursor reads it
     * through getScales.
     */
    private double[] scales;
    /**
     * Adds up the range count of each buildPageRanges call, taken before trailing pages are
     * pruned.
     */
    private int pageTotal;
    /**
     * One PageCursor per sheet index, created when that sheet's pages are built.
     */
    private transient PageCursor[] pageCursors = null;
    private Spreadsheet workbook = null;
    /**
     * Per-sheet lists of page ranges, kept in the order layoutRange records them.
     */
    private Vector[] pageRanges = null;
    /**
     * measureSheet stores the last printable row here and the last used column in maxRow; the
     * full-sheet layout reads them as the last row and last column.
     */
    private int maxColumn = 0;
    private int maxRow = 0;
    private CellValue[] shapeArray = null;
    private Paint paint = ShapePaints.createTextPaint();
    private CellTextModel pageLayout = null;
    private Boolean cachedFlag = null;
    /**
     * Page ranges of the active sheet after pruning; draw and getTotalPage index into this list.
     */
    private Vector pages = new Vector();
    private short zoomIndex = 0;
    private int printedCount = 0;
    private PageRenderer printHelper = null;
    private int currentPage = 0;

    /**
     * Fills pageRanges[sheetIndex] with the pages of one sheet and returns a copy of that list.
     * The sheet is measured at zoom 1, and its own zoom is restored before the viewModel gets the
     * print scale, so the layout uses print sizes. An empty print area counts as none, and in that
     * case the whole measured range is laid out.
     */
    private Vector buildPageRanges(int sheetIndex, CellRegion cellRegion, boolean checkTime) {
        CVSheet sh = (CVSheet)this.workbook.getSheetAt(sheetIndex);
        if (sh.isChartSheet()) {
            this.pageRanges[sheetIndex].add(EMPTY_RANGE);
        } else {
            float savedZoomScale = sh.getScale();
            if (cellRegion != null && cellRegion.size() == 0) {
                cellRegion = null;
                sh.clearStalePrintRanges((CellRegion)null);
            }
            
            sh.setScale(1.0F);
            this.measureSheet(sh);
            sh.setScale(savedZoomScale);
            sh.viewModel.setScale((float)this.scales[sheetIndex]);

            this.pageCursors[sheetIndex] = new PageCursor(this, sheetIndex);

            if (cellRegion == null) {
                this.layoutRange(sheetIndex, new CellRange(0, 0, maxColumn, maxRow), sh);
            } else {
                int rangeCount = cellRegion.size();

                for (int i = 0; i < rangeCount; ++i) {
                    CellRange cellRange = cellRegion.getArea(i);

                    int lastRow = cellRange.lastRow;
                    short lastCol = cellRange.lastCol;
                    // A range spanning every row is cut to the highest index, not above
                    // min(lastRow, last printable row), that has a row; when no such row exists it
                    // becomes -1.
                    boolean isWholeColumn = cellRange.coversAllRows(this.workbook);
                    
                    if (isWholeColumn) {
                        int maxRow = -1;
                        int row = cellRange.lastRow;

                        for (int col = cellRange.firstCol; col <= lastCol; ++col) {
                            int lastNotEmptyRow;
                            for (lastNotEmptyRow = Math.min(row, this.maxColumn); lastNotEmptyRow >= 0 && sh.getRow(lastNotEmptyRow) == null; --lastNotEmptyRow) {
                            }

                            if (lastNotEmptyRow > maxRow) {
                                maxRow = lastNotEmptyRow;
                            }
                        }

                        lastRow = maxRow;
                    }

                    short maxColumn;
                    // A whole-row range ends at the largest getLastColumn() of the rows that
                    // exist. It stays -1 when none exist, and layoutRange then skips the range.
                    if (cellRange.coversAllCols(this.workbook)) {
                        maxColumn = -1;

                        for (int r = cellRange.firstRow; r <= cellRange.lastRow; ++r) {
                            Row rowCell = sh.getRow(r);
                            if (rowCell != null) {
                                short styleIndex = rowCell.getLastColumn();
                                if (styleIndex > maxColumn) {
                                    maxColumn = styleIndex;
                                }
                            }
                        }

                        lastCol = maxColumn;
                    }

                    this.layoutRange(sheetIndex, new CellRange(cellRange.firstRow, cellRange.firstCol, lastRow, lastCol), sh);
                }
            }

            // The count is added before the pruning below, so it can exceed the number of pages
            // finally kept.
            this.pageTotal += this.pageRanges[sheetIndex].size();
        }

        Vector pages = this.pageRanges[sheetIndex];

        // Trailing pages without formatted cells are dropped unless the first printable shape reaches into them.
        for(int i = pages.size() - 1; i > 0; --i) {
            // Scans from the last page down to index 1, so the first page always stays. A styled
            // run anywhere on the scanned page returns at once, so only pages after the last
            // styled one can be removed.
            CellRange cellRange = (CellRange)pages.get(i);
            RunIterator runIterator = this.workbook.getSheetAt(sheetIndex).createRunIterator((byte)127, cellRange.firstRow, cellRange.firstCol, cellRange.lastRow, cellRange.lastCol);

            while(runIterator.advance()) {
                if (!runIterator.styleCursor.current().isEmpty()) {
                    return (Vector)pages.clone();
                }
            }

            sh = (CVSheet)this.workbook.getSheetAt(sheetIndex);
            ShapeList shapes = sh.getEnvironment();
            int shapesCount = shapes.size();

            boolean empty = true;
            for(int s = 0; s < shapesCount; ++s) {
                IShape shape = shapes.getShape(s);
                // Only the first shape that counts is checked: it must be visible and either not a
                // CVAutoShape, lacking PRINTS_WITH_SHEET, or on a sheet whose scale bits equal
                // 4096. The break ends the loop after that shape.
                if ((!(shape instanceof CVAutoShape) || !shape.isDefined(IShape.PRINTS_WITH_SHEET) || sh.printSettings.getScaleBits() == 4096) && !shape.isHidden()) {
                    ShapeBounds bounds = (ShapeBounds)shape.getBounds();
                    AnchorRect anchor = bounds.anchor;
                    // E.g. a page starting at row 40 is kept when that shape's anchor ends at row
                    // 50.
                    if (cellRange.firstRow < anchor.endRow ||
                        cellRange.firstCol < anchor.endColumn) {
                        empty = false;
                    }
                    break;
                }
            }

            if (empty) {
                pages.remove(i);
            }
        }

        return (Vector)pages.clone();
    }

    /**
     * Replaces every sheet's range list with a new empty Vector, discarding ranges from earlier
     * runs.
     */
    private void initPageRanges() {
        this.pageRanges = new Vector[this.workbook.getSheetCount()];

        for(int i = 0; i < this.workbook.getSheetCount(); ++i) {
            this.pageRanges[i] = new Vector();
        }

    }

    /**
     * Splits range into pages and appends them to pageRanges[sheetIndex]. A range whose last row
     * or column is -1 is skipped; this happens for whole-row or whole-column areas with nothing in
     * them. Each page comes from one layoutPage call, with its last row and column clipped to the
     * range. The next page starts at the cursor's rowCursor or colCursor.
     */
    private final void layoutRange(int sheetIndex, CellRange range, CVSheet sheet) {
        if (range.lastRow != -1 && range.lastCol != -1) {
            
            int startRow = range.firstRow;
            int startCol = range.firstCol;
            
            // The setters cross over: setStartCol takes the first row and setStartRow takes the
            // first column.
            this.pageCursors[sheetIndex].setStartCol(startRow, sheet);
            this.pageCursors[sheetIndex].setStartRow(startCol, sheet);

            final PageLayout pageLayout = sheet.viewModel;
            pageLayout.setDefaultSize(range.lastRow, range.lastCol);
            pageLayout.layout();

            PageSettings pageSettings = sheet.printSettings;
            short colEnd = sheet.getBook().getMaxColumnCount() ;
            int rowEnd = sheet.getBook().getMaxRowCount();
            CellRange pageRange;
            // Left to right fills a band of rows across all columns before moving down; otherwise
            // it fills a band of columns downward before moving right. E.g. rows 0 to 99 and
            // columns 0 to 20, with 40 rows and 8 columns per page, give (0-39, 0-7), (0-39, 8-15)
            // and (0-39, 16-20), then continue with rows 40 to 79.
            if(pageSettings.isLeftToRight()) {
                // layout() runs after each page and each band, so the viewModel reflects the moved
                // start before the next measurement.
                for(; startRow <= range.lastRow && startRow <= rowEnd; pageLayout.layout()) {
                    for(; startCol <= range.lastCol && startCol <= colEnd; pageLayout.layout()) {
                        this.pageCursors[sheetIndex].layoutPage(sheet);
                        
                        startRow = Math.min(range.lastRow, this.pageCursors[sheetIndex].rowCursor - 1);
                        startCol = Math.min(range.lastCol, this.pageCursors[sheetIndex].colCursor - 1);
                        
                        pageRange = new CellRange(this.pageCursors[sheetIndex].startCol, this.pageCursors[sheetIndex].startRow, startRow, startCol);
                        this.pageRanges[sheetIndex].addElement(pageRange);
                        
                        // A last row of -1 means rowCursor came back as 0; that range is still
                        // recorded, and then layout stops.
                        if (startRow == -1) {
                            return;
                        }

                        startCol = this.pageCursors[sheetIndex].colCursor;
                        this.pageCursors[sheetIndex].setStartRow(startCol, sheet);
                    }
                    
                    // After a band, the column restarts at the range's first column and the row
                    // moves to the first row after the last page measured.
                    startCol = range.firstCol;
                    this.pageCursors[sheetIndex].setStartRow(startCol, sheet);
                    startRow = this.pageCursors[sheetIndex].rowCursor;
                    this.pageCursors[sheetIndex].setStartCol(startRow, sheet);
                }
            } else {
                for(; startCol <= range.lastCol && startCol <= colEnd; pageLayout.layout()) {
                    for(; startRow <= range.lastRow && startRow <= rowEnd; pageLayout.layout()) {
                        this.pageCursors[sheetIndex].layoutPage(sheet);
                        
                        startRow = Math.min(range.lastRow, this.pageCursors[sheetIndex].rowCursor - 1);
                        startCol = Math.min(range.lastCol, this.pageCursors[sheetIndex].colCursor - 1);

                        pageRange = new CellRange(this.pageCursors[sheetIndex].startCol, this.pageCursors[sheetIndex].startRow, startRow, startCol);
                        this.pageRanges[sheetIndex].addElement(pageRange);

                        if (startRow == -1) {
                            return;
                        }

                        startRow = this.pageCursors[sheetIndex].rowCursor;
                        this.pageCursors[sheetIndex].setStartCol(startRow, sheet);
                    }

                    startRow = range.firstRow;
                    this.pageCursors[sheetIndex].setStartCol(startRow, sheet);
                    startCol = this.pageCursors[sheetIndex].colCursor;
                    this.pageCursors[sheetIndex].setStartRow(startCol, sheet);
                }
            }

        }
    }

    /**
     * Gives PageCursor access to the per-sheet zoom array.
     */
    public static double[] getScales(SheetPrintAction _this) {
        return _this.scales;
    }

    /**
     * Returns {last printable row, last used column}, stores them in maxColumn and maxRow, and
     * sizes the viewModel to them.
     */
    private int[] measureSheet(CVSheet sheet) {
        this.maxColumn = sheet.getLastPrintableRow();
        int totalColumn = sheet.getLastUsedColumn();
        this.maxRow = totalColumn;
        final PageLayout pageLayout = sheet.viewModel;
        pageLayout.setDefaultSize(this.maxColumn, totalColumn);
        return new int[]{this.maxColumn, totalColumn};
    }
    /**
     * The constructor builds a CellTextModel for the active sheet; doIt reads the filter workbook
     * again, so printing uses the workbook current at that time.
     */
    public SheetPrintAction(ActionFrameWorkActivity actionFrameWorkActivity, int id) {
        super(actionFrameWorkActivity, id);
        this.workbook = ((CalcViewerActivity)this.getActivity()).getFilterWorkbook();
        this.pageLayout = new CellTextModel((CVSheet)this.workbook.getActiveSheet(), this);
    }

    /**
     * Computes the zoom of every sheet and builds the active sheet's pages, then either shows an
     * empty-sheet toast or continues with the base print action.
     */
    @Override
    public final void doIt(ActionBundle actionBundle) {
        this.workbook = ((CalcViewerActivity)this.getActivity()).getFilterWorkbook();
        this.scales = new double[this.workbook.getSheetCount()];
        this.pageCursors = new PageCursor[this.workbook.getSheetCount()];
        this.pageRanges = new Vector[this.workbook.getSheetCount()];

        for(int i = 0; i < this.workbook.getSheetCount(); ++i) {
            this.workbook.getSheetAt(i).getLayoutModel();

            CVSheet sh = (CVSheet)this.workbook.getSheetAt(i);
            PageSettings pageSettings = sh.printSettings;
            double ps;
            // When printing is not enabled, the stored zoom percent is used as is; e.g. 75 gives
            // 0.75.
            if (!pageSettings.isPrintEnabled()) {
                ps = (double)pageSettings.zoomPercent / 100.0D;
            } else {
                // Fit the printed area into the requested number of pages.
                CellRegion cellRegion = sh.getPrintArea();
                if (cellRegion != null && cellRegion.size() == 0) {
                    cellRegion = null;
                    sh.clearStalePrintRanges((CellRegion)null);
                }
                // copies serves as the page count across and pagesTall as the page count down.
                // Zero or less becomes 32767, the short maximum, so that direction hardly limits
                // the fit.
                short columnWidth = pageSettings.copies;
                if (columnWidth <= 0) {
                    columnWidth = 32767;
                }

                short rowHeight = pageSettings.pagesTall;
                if (rowHeight <= 0) {
                    rowHeight = 32767;
                }

                // The target area is the printable page size times the page count; e.g. a
                // printable width of 500 and 2 pages across give 1000.
                int areaWidth = pageSettings.getPrintArea().width * columnWidth;
                int areaHeight = pageSettings.getPrintArea().height * rowHeight;
                int maxRow = 0;
                int maxCol = 0;
                int fitFirstRow = 0;
                int fitFirstCol = 0;
                int sheetWidthVal;
                int sheetHeightVal;
                if (cellRegion != null) {
                    // Only the last visible area of the sorted copy is measured; as in the other
                    // branch, maxCol holds its last row and maxRow its last column.
                    AreaList disSheet = cellRegion.copySorted();
                    CellRange total = disSheet.getArea(disSheet.getCountVisible() - 1);
                    fitFirstRow = total.firstRow;
                    fitFirstCol = total.firstCol;
                    maxCol = total.lastRow;
                    maxRow = total.lastCol;
                    sheetWidthVal = sh.getTotalWidth(total.firstCol, total.lastCol + 1, 1.0F);
                    sheetHeightVal = sh.findRowAt(total.firstRow, total.lastRow + 1, 1.0F);
                } else {
                    // maxCol receives the last row and maxRow the last column. That matches the
                    // column span and row size calls below. With a print area both are taken from
                    // the measured range instead.
                    int[] lastCells = this.measureSheet(sh);
                    maxCol = lastCells[0];
                    maxRow = lastCells[1];
                    sheetWidthVal = sh.getTotalWidth(0, maxRow + 1, 1.0F);
                    sheetHeightVal = sh.findRowAt(0, maxCol + 1, 1.0F);
                }

                // The width adds the left and right margins, and the height adds the top and
                // bottom margins.
                int contentWidth = (int)(pageSettings.leftMargin + pageSettings.rightMargin + (double)sheetWidthVal);
                int contentHeight = (int)(pageSettings.topMargin + pageSettings.bottomMargin + sheetHeightVal);
                // Everything fits at full size, so the zoom is 100 percent.
                if (contentWidth <= areaWidth && contentHeight <= areaHeight) {
                    pageSettings.zoomPercent = 100;
                    ps = 1.0D;
                } else {
                    Dimension contentSize = new Dimension(contentWidth, contentHeight);
                    Dimension areaSize = new Dimension(areaWidth, areaHeight);
                    // ratio is the larger overflow. E.g. content of 2000 by 1000 in a 1000 by 1000
                    // area gives a ratio of 2 and a new width of 1000, so ps is 0.5 after
                    // truncation to a whole percent.
                    double ratio = Math.max((double)contentSize.width / areaSize.width, (double)contentSize.height / areaSize.height);
                    Dimension newSize = new Dimension((int)(contentSize.width / ratio), (int)(contentSize.height / ratio));
                    ps = (int)((double)newSize.width / contentWidth * 100.0D + 0.0D) / 100.0D;
                    // Zooms under 10 percent are raised to 10 percent.
                    if (ps < 0.10000000149011612D) {
                        pageSettings.zoomPercent = 10;
                        ps = 0.10000000149011612D;
                    } else {
                        // Lowers the zoom by 0.1 until the measured sheet fits the area.
                        // zoomPercent and ps both get the fitting zoom.
                        float zoom = (float)ps;
                        // Each pass remeasures from the fit range's first column and row at the
                        // trial zoom; e.g. starting from 0.5, the trials are 0.5, 0.4, 0.3 and so
                        // on until one fits.
                        while (true) {
                            int fitWidth = sh.getTotalWidth(fitFirstCol, maxRow + 1, zoom);
                            int fitHeight = sh.findRowAt(fitFirstRow, maxCol + 1, zoom);
                            if (areaWidth >= fitWidth && areaHeight >= fitHeight) {
                                sh.printSettings.zoomPercent = (int)(zoom * 100.0F);
                                ps = zoom;
                                break;
                            }
                            zoom = (float)(zoom - 0.1);
                        }
                    }
                }
            }

            this.scales[i] = ps;
            this.pageRanges[i] = new Vector();
        }

        // Range lists are emptied both before and after the active sheet's viewModel is
        // configured, so building starts from empty lists.
        this.initPageRanges();
        ((CVSheet)this.workbook.getActiveSheet()).viewModel.configure();
        this.initPageRanges();
        // Pages from a previous print run are dropped.
        if (this.pages != null) {
            this.pages.clear();
        }

        if (this.workbook.getActiveSheet().isChartSheet()) {
            this.workbook.getActiveSheet().setVisibility((byte)16);
        }

        // Only the active sheet is paginated, using its print area; buildPageRanges treats an
        // empty print area as absent.
        this.pages = this.buildPageRanges(this.workbook.getActiveSheetIndex(), ((CVSheet)this.workbook.getActiveSheet()).getPrintArea(), false);
        // An empty list means layoutRange recorded nothing, for instance when a range had a -1
        // last row or column, because pruning never removes the first page.
        if (this.pages != null && this.pages.size() == 0) {
            ((CalcViewerActivity)this.getActivity()).showToast(this.getActivity().getString(R.string.calc_msg_empty_sheet), false);
        } else {
            super.doIt(actionBundle);
        }
    }

    /**
     * Draws page pageIndex of this.pages, which must be between 0 and size - 1. Grid and shapes are
     * clipped to the page's scaled printed size.
     */
    @Override
    public final void draw(int pageIndex, Canvas canvas, PrintAttributes atbs) {

        atbs.getMediaSize().getHeightMils();

        CellRange cellRange = (CellRange)this.pages.get(pageIndex);
        CalcViewerActivity activity = (CalcViewerActivity)this.getActivity();
        PageLayout pageLayout = ((CVSheet)this.workbook.getActiveSheet()).viewModel;

        // Pointing the viewModel at the page's first cell and sizing it to the last cell gives,
        // after layout, the endX and endY offsets and the content size used below.
        pageLayout.startRow = cellRange.firstRow;
        pageLayout.startColumn = cellRange.firstCol;
        pageLayout.setDefaultSize(cellRange.lastRow, cellRange.lastCol);
        pageLayout.layout();

        int endX = ((CVSheet)this.workbook.getActiveSheet()).viewModel.endX;
        int endY = ((CVSheet)this.workbook.getActiveSheet()).viewModel.endY;

        // -1 is opaque white in ARGB, so each page starts blank.
        int saveCount = canvas.save();
        canvas.drawColor(-1);
        canvas.restoreToCount(saveCount);

        CalcShapeRenderer _shapeRenderer = new CalcShapeRenderer(activity, 3);
        GridPainter _gridView = new GridPainter(activity);
        _gridView.printMode = true;

        _shapeRenderer.setUseFrozenPanes(true);

        int w2 = ((CVSheet)this.workbook.getActiveSheet()).viewModel.contentWidth;
        int h2 = ((CVSheet)this.workbook.getActiveSheet()).viewModel.contentHeight;
        // Screen pixels to points.
        float scaleFactor = 72.0F / ScreenConfig.averageDpi;

        _gridView.setViewSize(w2, h2);
        _shapeRenderer.setViewSize(w2, h2);

        // The scroll layout uses the sheet's print zoom and is snapped to the page's first cell,
        // so drawing starts from that cell.
        SheetScrollLayout scrollLayout = new SheetScrollLayout(activity.getBookView(),
            (CVSheet) workbook.getActiveSheet(), (float)scales[((CVSheet)this.workbook.getActiveSheet()).getSheetIndex()]);
        scrollLayout.snapToPosition(cellRange.firstRow, cellRange.firstCol);
        
        SheetDrawState drawState = new SheetDrawState();
        drawState.setSheet(activity.getBookView().activeSheet);
        _shapeRenderer.setViewport(scrollLayout);
        drawState.setLayoutMetrics(scrollLayout);
        CellKeyAlt _cellKey = new CellKeyAlt();
        CellKey _cellKeyAlt = new CellKey();
        _cellKey.row = cellRange.firstRow;
        _cellKeyAlt.row = cellRange.firstCol;
        drawState.resetSelection(-1);
        drawState.gridVisible = ((CVSheet)this.workbook.getActiveSheet()).printSettings.gridPrinted;
        // columnData holds row items filled up to lastRow + 1 and rowData holds column items up to
        // lastCol + 1; both are keyed from the page's first row and first column.
        drawState.columnData = scrollLayout.fillRowPool(3, cellRange.lastRow + 1, _cellKey);
        drawState.rowData = scrollLayout.fillColumnPool(3, cellRange.lastCol + 1, _cellKeyAlt);
        PoolItem columnItem = (ViewPoolItem)drawState.columnData.getLast();
        int lastRow = cellRange.lastRow;
        // For rows 10 to 19, the item index becomes 20 and columnData.size becomes 10, the row
        // count.
        columnItem.index = lastRow + 1;
        drawState.columnData.size = lastRow - cellRange.firstRow + 1;
        drawState.gridSpacing = cellRange.firstCol;
        // The last column item's index is set to lastCol and the count to the column span; e.g.
        // columns 3 to 7 give an index of 7 and a count of 5.
        short lastCol = (short)(((SheetPoolItem)drawState.rowData.getLast()).index = cellRange.lastCol);
        drawState.rowData.size = lastCol - cellRange.firstCol + 1;
        // setZoom and gridSpacing receive the row and column read back from the two keys used for
        // the pool fills.
        drawState.setZoom(_cellKey.row);
        drawState.gridSpacing = _cellKeyAlt.row;
        // Scaling before translating means the endX and endY offset is scaled too. E.g. with
        // averageDpi 144 the factor is 0.5, and an endX of 100 moves the origin by 50 canvas
        // units.
        canvas.scale(scaleFactor, scaleFactor);
        canvas.translate((float)endX, (float)endY);
        
        RectF rectf;
        // A chart sheet is clipped to the full view size; a cell sheet is clipped to the scaled
        // width and height of the page's cells, rounded to whole units.
        if(this.workbook.getActiveSheet().isChartSheet()){
            rectf = new RectF((float)0, (float)0, (float)w2, (float)h2);
        } else {
            CVSheet sheet2 = (CVSheet)this.workbook.getActiveSheet();
            
            float width = sheet2.getLayoutInfo().getRangeWidth(cellRange.firstCol, ((SheetPoolItem)drawState.rowData.getLast()).index);
            // E.g. 400 units of column width at zoom 0.5 and scale factor 1 give a clip width of
            // 200.
            int t = (int)(((float)this.scales[this.workbook.getActiveSheetIndex()] * sheet2.printSettings.scaleFactors[0] * width) + 0.5);
            float heights = 0.0F;
            
            int i = cellRange.firstRow;
            // Row heights are summed from the first row through the index set on the last row item
            // above.
            for(int rowEnd = ((ViewPoolItem)drawState.columnData.getLast()).index; i <= rowEnd; ++i) {
                heights += (float)sheet2.getOrCreateRowData(i);
            }

            int itemHeight = (int)((float)this.scales[this.workbook.getActiveSheetIndex()] * sheet2.printSettings.scaleFactors[1] * heights + 0.5);
            rectf = new RectF((float)0, (float)0, (float)t, (float)itemHeight);
        }
        
        // The grid is drawn first and shapes over it, both inside the page clip; the save and
        // restore keep the clip from lasting beyond this page.
        int saveCount1 = canvas.save();
        canvas.clipRect(rectf);
        _gridView.draw(canvas, drawState);
        _shapeRenderer.drawContent(canvas, drawState, false);
        canvas.restoreToCount(saveCount1);
        _shapeRenderer.setUseFrozenPanes(false);
        _gridView.printMode = false;
     }

    @Override
    public final boolean isSameDirectionWithMedia(int paramInt, boolean b) {
        return true;
    }

    @Override
    public final void exportPdfFile(TreeSet<Integer> treeSet, String s, CancellationSignal cancellationSignal) {

    }

    @Override
    public final int getPreparedColorModel() {
        return -1;
    }

    @Override
    public final PrintAttributes.MediaSize getPreparedMediaSize() {
        return null; 
    }

    @Override
    public final PrintAttributes.Margins getPreparedMinMargins() {
        return null;
    }

    /**
     * Zero until doIt has built pages; the media size does not change the count.
     */
    @Override
    public final int getTotalPage(PrintAttributes.MediaSize mediaSize) {
        return this.pages != null ? this.pages.size() : 0;
    }

    @Override
    public final boolean canExportPdf() {
        return false;
    }
}
