/*
 * Robolectric tests drive the spreadsheet viewer with touch events and its filter drop-down, then
 * check the viewer's own sheet model rather than the source workbook. Each test writes a workbook
 * with Apache POI into the cache directory, opens it through CalcViewers.open and reads the
 * CVSheet back from getFilterWorkbook. The fruit helper builds the shared auto-filter sheet. The
 * pick helper clicks a named entry in the most recently shown popup, so a drop-down must be open
 * before pick is called. Work the viewer finishes off the UI thread is awaited with
 * CalcViewers.waitFor instead of being asserted at once.
 */
package com.fenvidor.android.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.calc.view.BookView;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.AutoFilterColumn;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** The spreadsheet viewer's auto-filter drop-down, scroll and zoom, on workbooks made here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalcAutoFilterTest {
    /**
     * The application context supplies the cache directory that every test writes its workbook
     * into, and it is handed to CalcViewers.prepare.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts from the viewer setup that prepare makes for
        // this context.
        CalcViewers.prepare(context);
    }

    @Test
    public void pickingAValueInAFilterDropDownHidesTheRowsOfOtherValues() throws Exception {
        // The same steps run for an .xls (HSSF) and an .xlsx (XSSF) workbook, so both importers
        // must yield a working filter.
        for (Workbook wb : new Workbook[] {new HSSFWorkbook(), new XSSFWorkbook()}) {
            CalcViewerActivity activity = CalcViewers.open(fruit(wb));
            // Row flags are read from the viewer's sheet model, not from the POI workbook, because
            // filtering changes only the opened copy.
            CVSheet sheet = activity.getFilterWorkbook().getSheet(0);
            // The filter of column 0 (Name), whose drop-down is reopened later through
            // openFilterDropdown.
            AutoFilterColumn column = sheet.pageBreaks.getColumnFilter(0);
            // the filter button sits at the right end of the header cell A1
            View pane = activity.getBookView().getSheetView(3);
            // Four pixels in from column A's right edge, with y at 5 px inside the header row,
            // lands on the button rather than on the header text.
            int x = activity.getBookView().layout.getColumnPixels(0, false) - 4;
            long now = SystemClock.uptimeMillis();
            // A DOWN and an UP 10 ms apart at the same point make a single tap on the pane.
            pane.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
            pane.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 5, 0));
            // Runs the work the tap posted, so the drop-down is showing before pick looks for it.
            ShadowLooper.idleMainLooper();
            pick("apple");
            // the task sets the rows' flags in order off the UI thread
            CalcViewers.waitFor(() -> sheet.isRowHidden(2) && sheet.isRowHidden(4));
            // Rows 1 and 3 hold apple, the value picked, so they stay visible while pear in row 2
            // and plum in row 4 are hidden.
            assertFalse(sheet.isRowHidden(1));
            assertFalse(sheet.isRowHidden(3));

            // The second drop-down is opened directly from the column's shape instead of by
            // another tap on the header.
            activity.openFilterDropdown(column.getShape(), column, 0, 0, 200);
            // (All) drops the value choice, so the hidden rows must come back.
            pick("(All)");
            // Also waited for, since showing the rows again happens off the UI thread as well.
            CalcViewers.waitFor(() -> !sheet.isRowHidden(2) && !sheet.isRowHidden(4));
        }
    }

    @Test
    public void aSortInAFilterDropDownOrdersTheRowsByThatColumn() throws Exception {
        CalcViewerActivity activity = CalcViewers.open(fruit(new XSSFWorkbook()));
        CVSheet sheet = activity.getFilterWorkbook().getSheet(0);
        // Column 1 holds the numbers 1 to 4 that fruit wrote, so the sort is by N and each name
        // moves with its number.
        AutoFilterColumn column = sheet.pageBreaks.getColumnFilter(1);
        activity.openFilterDropdown(column.getShape(), column, 0, 0, 200);
        pick("Sort descending");
        // the task sorts off the UI thread: plum 4, apple 3, pear 2, apple 1 under the header
        CalcViewers.waitFor(() -> "plum".equals(sheet.getDisplayText(1, 0)) && "4".equals(sheet.getDisplayText(1, 1))
                && "pear".equals(sheet.getDisplayText(3, 0)) && "1".equals(sheet.getDisplayText(4, 1)));
        // The header row stays on top; only the data rows below it are sorted.
        assertEquals("Name", sheet.getDisplayText(0, 0));
    }

    @Test
    public void aSortInAFilterDropDownMovesACellsCommentWithItsRow() throws Exception {
        File file = fruit(new XSSFWorkbook());
        // The file is reopened with POI to add a comment, then written back over itself before the
        // viewer ever sees it.
        try (XSSFWorkbook wb = new XSSFWorkbook(new java.io.FileInputStream(file))) {
            Sheet sheet = wb.getSheetAt(0);
            org.apache.poi.ss.usermodel.Drawing<?> drawing = sheet.createDrawingPatriarch();
            org.apache.poi.ss.usermodel.ClientAnchor anchor = wb.getCreationHelper().createClientAnchor();
            // The anchor only places the comment's box, from column C of row 2 to column E of row
            // 4; the cell the comment belongs to is set below.
            anchor.setRow1(1);
            anchor.setCol1(2);
            anchor.setRow2(3);
            anchor.setCol2(4);
            org.apache.poi.ss.usermodel.Comment comment = drawing.createCellComment(anchor);
            comment.setString(wb.getCreationHelper().createRichTextString("first apple"));
            // The comment is attached to A2, the first apple, whose N is 1.
            sheet.getRow(1).getCell(0).setCellComment(comment);
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        CalcViewerActivity activity = CalcViewers.open(file);
        CVSheet sheet = activity.getFilterWorkbook().getSheet(0);
        // Checked before sorting, so the later null at row 1 shows that the comment moved, not
        // that it was never read.
        assertNotNull(sheet.getCommentManager().find(1, 0));
        AutoFilterColumn column = sheet.pageBreaks.getColumnFilter(1);
        activity.openFilterDropdown(column.getShape(), column, 0, 0, 200);
        pick("Sort descending");
        // apple 1 goes from the first data row to the last
        CalcViewers.waitFor(() -> "1".equals(sheet.getDisplayText(4, 1)) && sheet.getCommentManager().find(4, 0) != null);
        // Row 1 now holds plum, which has no comment, so nothing is found there.
        assertEquals(null, sheet.getCommentManager().find(1, 0));
    }

    @Test
    public void aDragScrollsTheSheetsTopRow() throws Exception {
        // Two hundred rows in column A make the sheet far taller than the screen, leaving room to
        // scroll down.
        File file = new File(context.getCacheDir(), "long.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            Sheet sheet = wb.createSheet("Long");
            for (int r = 0; r < 200; r++) {
                sheet.createRow(r).createCell(0).setCellValue(r);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        CalcViewerActivity activity = CalcViewers.open(file);
        BookView view = activity.getBookView();
        assertEquals(0, view.layout.getTopRow());
        // The drag runs down the middle of the view so it stays inside the grid.
        int x = view.getWidth() / 2;
        long now = SystemClock.uptimeMillis();
        // The finger starts 20 px above the view's bottom edge.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() - 20, 0));
        // Ten moves of 30 px each, 10 ms apart, pull the finger up 300 px in all, which should
        // scroll the sheet toward later rows.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, x, view.getHeight() - 20 - 30 * i, 0));
        }
        // The UP lands at height minus 320, where the last move ended, so the release adds no
        // further motion.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, view.getHeight() - 320, 0));
        // Runs any scroll work the gesture posted before the top row is read.
        ShadowLooper.idleMainLooper();
        assertTrue(view.layout.getTopRow() > 0);
    }

    @Test
    public void aDoubleTapZoomsBetweenTheSheetsZoomAndFullSize() throws Exception {
        File file = new File(context.getCacheDir(), "zoomed.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            Sheet sheet = wb.createSheet("Zoomed");
            sheet.createRow(0).createCell(0).setCellValue(1);
            // A zoom of 200 percent, which the viewer should read as a scale of 2.0.
            sheet.setZoom(200);
            // the zoom of the normal view, which the importer reads
            ((XSSFSheet) sheet).getCTWorksheet().getSheetViews().getSheetViewArray(0).setZoomScaleNormal(200);
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        CalcViewerActivity activity = CalcViewers.open(file);
        CVSheet sheet = activity.getFilterWorkbook().getSheet(0);
        // 200 percent arrives as a scale of 2.0; the tolerance allows for float rounding.
        assertEquals(2.0f, sheet.getScale(), 0.001f);
        BookView view = activity.getBookView();
        int x = view.getWidth() / 2;
        int y = view.getHeight() / 2;
        long now = SystemClock.uptimeMillis();
        // Two taps at the same point: the second DOWN comes 100 ms after the first UP, close
        // enough together to count as a double tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now + 150, now + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now + 150, now + 200, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        // A double tap from the sheet's own zoom goes to full size, a scale of 1.0.
        assertEquals(1.0f, sheet.getScale(), 0.001f);
    }

    /** Name/N over apple 1, pear 2, apple 3, plum 4, with an auto-filter on A1:B5. */
    private File fruit(Workbook book) throws Exception {
        // The extension follows the workbook's format, so the helper writes filter.xls for HSSF
        // and filter.xlsx for XSSF.
        File file = new File(context.getCacheDir(), book instanceof HSSFWorkbook ? "filter.xls" : "filter.xlsx");
        // The try closes the workbook that was passed in, so a caller must not use it afterwards.
        try (Workbook wb = book) {
            Sheet sheet = wb.createSheet("Fruit");
            String[] names = {"Name", "apple", "pear", "apple", "plum"};
            for (int r = 0; r < names.length; r++) {
                sheet.createRow(r).createCell(0).setCellValue(names[r]);
                // Row 0 is the header, so the numbers go into column B only from row 1 on, each
                // equal to its row index: 1 to 4.
                if (r > 0) {
                    sheet.getRow(r).createCell(1).setCellValue(r);
                }
            }
            // The header cell B1 is written after the loop, which skipped row 0 for column B.
            sheet.getRow(0).createCell(1).setCellValue("N");
            // Rows 0 to 4 and columns 0 to 1 make A1:B5, the header plus the four data rows.
            sheet.setAutoFilter(new CellRangeAddress(0, 4, 0, 1));
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        return file;
    }

    /** Clicks the entry of the drop-down shown last whose text is label. */
    private static void pick(String label) {
        // The latest popup window the application showed is taken to be the drop-down that was
        // opened just before.
        PopupWindow popup = Shadows.shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The drop-down's content view is expected to be a ListView; any other view type fails the
        // cast.
        ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Entries are compared by their string form, so an adapter item of any type matches
            // when its toString equals the label.
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // No item view is passed; the position and the id are both the index i.
                list.performItemClick(null, i, i);
                // Picking an entry must close the drop-down.
                assertFalse(popup.isShowing());
                return;
            }
        }
        // Reached only when no entry's text equals the label.
        throw new AssertionError("no entry " + label);
    }


}
