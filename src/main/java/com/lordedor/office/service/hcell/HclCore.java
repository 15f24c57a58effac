/*
 * Loads a spreadsheet workbook, splits each sheet into printed page ranges and paints any of those
 * pages into a bitmap. openDocument loads the book through makeBook, then createPage fills pages
 * with one Vector of CellRange per sheet. Page-index methods walk that array sheet by sheet, so
 * page numbers run across the whole workbook. getBitmap finds the range for a flat index and hands
 * it to paintCommonContent, which relies on the CalcPrintTask that createPage stores in painter.
 * Page queries read pages directly, so they expect openDocument to have run first.
 */
package com.lordedor.office.service.hcell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.WindowManager;

import com.tf.base.TFLog;
import com.tf.common.ClassLoaderProvider;
import com.tf.common.awt.GraphicsToolkit;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontInfoUtils;
import com.tf.common.font.FontManager;
import com.tf.common.framework.context.DocumentContext;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CvViewHolder;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.cvcalc.doc.PageLayout;
import com.tf.cvcalc.doc.exception.CVPasswordCheckException;
import com.tf.cvcalc.doc.exception.IllegalPasswordException;
import com.tf.cvcalc.filter.xls.CVXlsLoader;
import com.tf.cvcalc.filter.xlsx.CVXlsxLoader;
import com.tf.io.XFile;
import com.tf.spreadsheet.doc.BookInfoContext;
import com.tf.spreadsheet.doc.CalcEngine;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.filter.FilterContext;
import com.tf.spreadsheet.filter.FilterUtils;
import com.fenvidor.android.calc.CalcAppContext;
import com.fenvidor.android.calc.action.CalcPrintTask;
import com.fenvidor.android.calc.view.GridPainter;
import com.fenvidor.android.calc.view.SheetDrawState;
import com.fenvidor.android.calc.view.ShapeRenderer;
import com.fenvidor.android.calc.view.SheetScrollLayout;
import com.fenvidor.android.calc.view.data.SheetPoolItem;
import com.fenvidor.android.calc.view.data.ViewPoolItem;
import com.fenvidor.android.calcchart.view.data.CellKey;
import com.fenvidor.android.calcchart.view.data.CellKeyAlt;
import com.fenvidor.android.common.app.DocumentSession;
import com.fenvidor.android.common.dex.DexInstaller;
import com.fenvidor.android.common.service.DocumentCore;
import com.fenvidor.android.common.service.PageExtract;
import com.fenvidor.android.common.system.DisplayUtils;
import com.fenvidor.android.common.util.AndroidFontInfoUtils;
import com.fenvidor.android.common.util.ResolutionHolder;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.Vector;

public class HclCore implements DocumentCore {
    private static final int DEFAULT_THUMBNAIL_HEIGHT = 400;
    private static final int DEFAULT_THUMBNAIL_WIDTH = 400;
    private static final String TAG = "HslCore";
    public static final long LIMITS_LARGE_FILE_SIZE = 10 * 1024 * 1024;

    /**
     * Last width and height passed to createPage; they key the page cache and are also the target
     * size getCanvasScale fits pages into.
     */
    private int oldHeight = 0;
    private int oldWidth = 0;
    private Context mContext;
    private FilterWorkbook book;
    private CalcPrintTask painter = null;
    /**
     * Indexed by sheet; each entry lists the CellRange of every printed page of that sheet, in
     * order.
     */
    private Vector[] pages = null;

    public HclCore(Context context) {
        Log.e(TAG, "HslCore()");
        mContext = context;

        // If the extra dex cannot be installed, the failure is only logged and the default class
        // loader stays in use.
        try {
            DexInstaller.install(context);
            ClassLoader loader = DexInstaller
                    .createClassLoader(mContext);
            ClassLoaderProvider.setInstance(new ClassLoaderProvider(loader));
        } catch (Exception e1) {
            TFLog.info(TFLog.Category.COMMON,
                    "Failed to load second.jar. falling back to main class loader");
        }

        initScreenResolution(mContext);
        FontManager.setFontManager(new AndroidFontManager());
        FontInfoUtils.setFontInfoUtils(new AndroidFontInfoUtils());
    }

    /**
     * Returns the cached pages when the size matches and pages exist. Otherwise it records the new
     * size and, if a book is loaded, rebuilds every sheet's page list with a fresh CalcPrintTask;
     * with no book it returns the current pages, which may be null.
     */
    private Vector[] createPage(int width, int height) {
        if (width == oldWidth && height == oldHeight && pages != null) {
            return pages;
        }

        oldWidth = width;
        oldHeight = height;

        if(book !=null) {
            painter = new CalcPrintTask(book);

            // The array is created only when null; openDocument nulls it so a new workbook gets an
            // array sized to its own sheet count.
            if (pages == null) {
                initCreatePage();
            }
            int sheetCount = book.getSheetCount();
            for(int i = 0; i< sheetCount; i++ ){
                CVSheet sheet = book.getSheet(i);
                sheet.viewModel.configure();
                pages[i] = painter.getPageRanges(i, book.getSheet(i).getPrintArea(), false);
            }
        }
        return pages;
    }

    private DocumentSession createSession(String filePath) {
        String uri = getFileUri(filePath);
        DocumentSession.disableExternalStorage(false);
        return new DocumentSession(mContext, uri);
    }

    /**
     * Maps a flat page index to a sheet and range by counting pages across sheets: with page
     * counts [2, 3], index 3 is sheet 1, page 1. Returns null when there are no pages; an
     * out-of-range index yields an unpainted bitmap.
     */
    private Bitmap getBitmap(int index, int width, int height) {
        Bitmap retBitmap = null;
        if (pages != null && getTotalPageNum() > 0) {
            // Drawing holds the lock on Bitmap.class, so calls in this process that lock the same
            // object run one at a time.
            synchronized (Bitmap.class) {
                retBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(retBitmap);

                int pos = 0;
                boolean isFound = false;

                for (int i = 0; i < pages.length; i++) {
                    if (isFound)
                        break;
                    for (int j = 0; j < pages[i].size(); j++) {
                        if (pos == index) {
                            CellRange range = (CellRange) pages[i].get(j);
                            CVSheet sheet = book.getSheet(i);
                            paintCommonContent(canvas, range, sheet);
                            isFound = true;
                            break;
                        }
                        pos++;
                    }
                }

            }
        }
        return retBitmap;
    }

    /**
     * Fits the content inside the size last given to createPage, keeping aspect ratio: with 800 by
     * 600 and content 1000 by 500, the ratios are 0.8 and 1.2, so 0.8 is used.
     */
    private float getCanvasScale(int contentWidth, int contentHeight) {

        // adjust content :  FitPage
        float temp1 = (float) oldWidth / contentWidth;

        float temp2 = (float) oldHeight / contentHeight;
        float scale = Math.min(temp1, temp2);

        return scale;
    }

    /**
     * Converts the path to an ASCII URI string through a URL; on a malformed URL or URI the stack
     * trace is printed and null is returned.
     */
    private String getFileUri(String filePath) {
        XFile xfile = new XFile(filePath);
        String uri = null;
        try {
            uri = xfile.toURL().toURI().toASCIIString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return uri;
    }

    private void initCreatePage() {
        pages = new Vector[book.getSheetCount()];
        for (int i = 0; i < book.getSheetCount(); i++) {
            pages[i] = new Vector();
        }
    }

    private static void initScreenResolution(Context context) {
        GraphicsToolkit.instance = new ResolutionHolder();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The DPI is rounded to the nearest whole number, so 159.6 becomes 160, before being
        // stored in GraphicsToolkit.
        GraphicsToolkit.setValue((int) (DisplayUtils.getDpi(wm.getDefaultDisplay()) + 0.5f));
    }

    /**
     * Installs a new CalcAppContext as the calc engine on every load, then stores the loaded book
     * in the book field as well as returning it.
     */
    private FilterWorkbook loadBook(XFile xfile, String filePath, String tmpPath) throws IOException {
        CalcAppContext resTools = new CalcAppContext("CMCalc");
        CalcEngine.setInstance(resTools);
        CalcEngine engine = CalcEngine.getInstance();

        CvViewHolder infoContext = makeBook(engine, filePath, tmpPath);
        book = infoContext.getOwner();

        return book;
    }

    /**
     * Registers a DocumentContext with the file path, then picks a loader by the format code from
     * the file name: 203 uses CVXlsxLoader, 201 uses CVXlsLoader, and for any other code no loader
     * runs. The holder is then registered with the engine as a BookInfoContext.
     */
    private CvViewHolder makeBook(CalcEngine engine, String filePath, String tmpPath) throws IOException {

        int format = FilterUtils.getFormatForFileName(filePath);
        FilterWorkbook book = new FilterWorkbook();
        CvViewHolder infoContext = new CvViewHolder(book);

        DocumentContext.create(book);
        DocumentContext.getContext(book).setFilePath(filePath);
        DocumentContext.getContext(book);

        DocumentSession documentSession = createSession(filePath);

        FilterContext callBack = new FilterContext(new XFile(filePath));
        if(tmpPath != null)
            callBack.filePath = tmpPath;

        if (format == 203) {
            CVXlsxLoader filter = new CVXlsxLoader(book, documentSession);
            filter.setFileFilterContext(callBack);
            filter.doFilter();
        } else if (format == 201) {
            CVXlsLoader filter = new CVXlsLoader(book, documentSession);
            filter.setFileFilterContext(callBack);
            filter.doFilter();
        }

        BookInfoContext contextBook = new BookInfoContext(infoContext);

        engine.addItem(contextBook);
        return infoContext;
    }

    @Override
    public int cancel() {
        return 0;
    }

    @Override
    public void closeDocument() {
        Log.e(TAG, "closeDocument()");
        if (book != null) {
            // remove context.
            DocumentContext.getContext(book).setDocumentSession((DocumentSession) null);
            DocumentContext.removeContext(book);

            book = null;
        }

        // The array is kept until the next openDocument replaces it.
        if (pages != null && pages.length > 0)
            for (int i = 0; i < pages.length; i++) {
                // Clearing each list makes getTotalPageNum return 0, so getBitmap and getThumbnail
                // return null until the next load.
                pages[i].clear();
            }

    }

    @Override
    public int getDocumentType() {

        return 3;
    }

    @Override
    public PageExtract getPageExtract(int index, int width, int height, String fontPath,
                                      int pageNum, boolean isPdf) {
        // Only index, width and height are used; the other arguments are ignored and the extract
        // gets null as its second value.
        Bitmap bitmap = getBitmap(index, width, height);
        return new PageExtract(bitmap, null);
    }

    @Override
    public int getSheetCount() {
        int count = 0;
        if(book != null)
            count = book.getSheetCount();
        return count;
    }

    /**
     * Translates a flat page index into the name of the sheet that page belongs to, or null when
     * the index is past the last page.
     */
    @Override
    public String getSheetName(int index) {
        int pos = 0;
        String name = null;
        boolean isFound = false;

        for (int i = 0; i < pages.length; i++) {
            if (isFound)
                break;
            for (int j = 0; j < pages[i].size(); j++) {
                if (pos == index) {
                    isFound = true;
                    name = getSheetNameWithIndex(i);
                    break;
                }
                pos++;
            }
        }
        return name;
    }

    @Override
    public String getSheetNameWithIndex(int index) {
        String name = null;
        if (book != null)
            name = (book).getSheetNames()[index];

        return name;
    }

    /**
     * Same page walk as getSheetName, returning the sheet index; an index past the last page gives
     * 0, the same as the first sheet.
     */
    @Override
    public int getSheetNumOfPage(int index) {
        int pos = 0;
        for (int i = 0; i < pages.length; i++) {
            for (int j = 0; j < pages[i].size(); j++) {
                if (pos == index) {
                    return i;
                }
                pos++;
            }
        }
        return 0;
    }

    /**
     * Returns the page's position within its own sheet: with page counts [2, 3], index 3 gives 1.
     * An out-of-range index also gives 0.
     */
    @Override
    public int getSheetPageOfPage(int index) {
        int pos = 0;
        for (int i = 0; i < pages.length; i++) {
            for (int j = 0; j < pages[i].size(); j++) {
                if (pos == index) {
                    return j;
                }
                pos++;
            }
        }
        return 0;
    }

    @Override
    public String getSlideNoteString(int pageNum) {
        return null;
    }

    @Override
    public Bitmap getThumbnail(String filePath) {
        Log.e(TAG, "getThumbnail()");
        // The path is ignored; the thumbnail is the first page of the already opened document,
        // drawn at 400 by 400.
        Bitmap bitmap = getBitmap(0, DEFAULT_THUMBNAIL_WIDTH, DEFAULT_THUMBNAIL_HEIGHT);

        return bitmap;
    }

    @Override
    public int getTotalPageNum() {
        int count = 0;
        // Sums the page lists of all sheets; pages must be non-null here.
        for (int i = 0; i < pages.length; i++) {
            count += pages[i].size();
        }

        return count;
    }

    @Override
    public boolean initialize(boolean continuable) {

        return true;
    }

    @Override
    public int insertImage(int sheetIndex, String imagePath, Bitmap bitmap) {

        return 0;
    }

    @Override
    public int insertPageAfter(int pageIndex) {

        return 0;
    }

    @Override
    public boolean newDocument(int sheetCount, int pageCount) {

        return false;
    }

    @Override
    public int openDocument(String filePath, float zoom, int width, int height, String tmpPath, long fileSize) {
        Log.e(TAG, "openDocument()");
        XFile xfile = new XFile(filePath);
        FilterUtils.getFormatForFileName(filePath);
        // A fileSize of 0 turns the size check off; otherwise a file longer than fileSize is
        // rejected with -10 before loading.
        if( fileSize != 0 && xfile.length()  > fileSize ){
            return -10;
        }

        // Password failures return -12, while out-of-memory and I/O failures return -10; other
        // exceptions reach the caller.
        try {
            book = loadBook(xfile, filePath, tmpPath);
        } catch (IllegalPasswordException e) {
            return -12;
        } catch (CVPasswordCheckException e) {
            return -12;
        } catch (OutOfMemoryError e) {
            return -10;
        } catch (IOException e) {
            return -10;
        }

        //view size
        pages = null;
        // Nulling pages first forces createPage to rebuild even when width and height match the
        // previous document.
        createPage(width, height);

        return 0;
    }

    /**
     * Lays out one page range on the sheet's layout model, fills the page white, scales it to fit,
     * shifts it by endX and endY, clips it to the content area, then draws grid and shapes.
     * painter must already hold this sheet's scale, which createPage provides.
     */
    public void paintCommonContent(Canvas canvas, CellRange range, CVSheet sheet) {

        PageLayout pageLayout = sheet.viewModel;
        pageLayout.startRow = range.firstRow;
        pageLayout.startColumn = range.firstCol;
        pageLayout.setDefaultSize (range.lastRow, range.lastCol);
        pageLayout.layout();

        int paperLeft = pageLayout.endX;
        int paperTop = pageLayout.endY;
        int paperWidth = pageLayout.contentWidth;
        int paperHeight = pageLayout.contentHeight;
        int stripedColWidth = pageLayout.rightMargin;
        int stripedRowHeight = pageLayout.bottomMargin;

        int id_1 = canvas.save();
        canvas.drawColor(Color.WHITE);
        canvas.restoreToCount(id_1);

        ShapeRenderer shapeRenderer = new ShapeRenderer(3);
        GridPainter gridView = new GridPainter(null);

        float gridScale = 2;
        gridView.gridScale = gridScale;
        gridView.printMode = true;

        shapeRenderer.snapToGrid = true;

        gridView.setViewSize(paperWidth, paperHeight);
        shapeRenderer.setViewSize(paperWidth, paperHeight);

        SheetScrollLayout printingViewport = new SheetScrollLayout(sheet, (float) painter.scales[sheet.getSheetIndex()]);
        printingViewport.snapToPosition(range.firstRow, range.firstCol);

        SheetDrawState drawStatus = new SheetDrawState();
        drawStatus.setSheet(sheet);

        shapeRenderer.setViewport(printingViewport);
        drawStatus.setLayoutMetrics(printingViewport);

        CellKeyAlt cellAlt = new CellKeyAlt();
        CellKey cell = new CellKey();
        cellAlt.row = range.firstRow;
        cell.row = range.firstCol;

        drawStatus.resetSelection(-1);
        drawStatus.gridVisible = sheet.printSettings.gridPrinted;

        drawStatus.columnData =
                printingViewport.fillRowPool(3, range.lastRow, cellAlt);
        drawStatus.rowData =
                printingViewport.fillColumnPool(3, sheet.viewModel.contentWidth, cell);
        // Sets the last pooled row's index to the range's last row and sizes the pool to the row
        // count: rows 5 to 14 give 14 - 5 + 1 = 10.
        int size = ((ViewPoolItem)drawStatus.columnData.getLast()).index = range.lastRow;
        drawStatus.columnData.size = size - range.firstRow + 1;

        drawStatus.gridSpacing = range.firstCol;
        // The column end is cast to short before the size is computed, so columns 2 to 9 give a
        // size of 8.
        size = (short) (((SheetPoolItem)drawStatus.rowData.getLast()).index = range.lastCol);
        drawStatus.rowData.size = size - range.firstCol + 1;

        drawStatus.setZoom(cellAlt.row);
        drawStatus.gridSpacing = cell.row;

        float scale = getCanvasScale(paperWidth + stripedColWidth + paperLeft, paperHeight + stripedRowHeight + paperTop);
        // Scaling before translating means the offset is scaled too: with scale 0.5 and endX 40,
        // content starts 20 pixels from the left.
        canvas.scale(scale, scale);
        canvas.translate(paperLeft, paperTop);

        int saved = canvas.save();
        // clip drawing to the page content
        canvas.clipRect(0, 0, paperWidth, paperHeight);
        gridView.draw(canvas, drawStatus);

        shapeRenderer.drawContent(canvas, drawStatus, true);
        canvas.restoreToCount(saved);

        shapeRenderer.snapToGrid = false;
        gridView.printMode = false;

    }

    @Override
    public int saveDocument(String path) {

        return 0;
    }

    @Override
    public void unInitialize() {
        // Clears each sheet's page list like closeDocument but keeps the book loaded; createPage
        // will not refill the lists unless the size changes.
        if (pages != null && pages.length > 0)
            for (int i = 0; i < pages.length; i++) {
                pages[i].clear();
            }

    }
}
