/*
 * Tests open workbooks written with Apache POI and check the sizes the viewer lays out. They
 * compare column A's pixel width in a left-to-right and a right-to-left sheet, check the stored
 * height of an empty row, and check the width after an auto-fit. The write helper builds the small
 * sheet shared by the first two tests; the third builds its own sheet and calls ColumnAutoFit on
 * the opened workbook.
 */
package com.fenvidor.android.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.calc.util.CalcUtils;
import com.fenvidor.android.calc.view.ColumnAutoFit;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Column widths and row heights of an opened sheet, as the viewer lays them out. */
@RunWith(RobolectricTestRunner.class)
public class CalcSheetLayoutTest {
    /**
     * Supplies the cache directory the written files go into.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        // Each test starts from the viewer setup that prepare makes for this context.
        CalcViewers.prepare(context);
    }

    /**
     * Writes one sheet with column A set 20 characters wide, a 40-point row 1 with no cells, and
     * the text a in A2; rightToLeft only flips the sheet's direction.
     */
    private File write(String name, boolean rightToLeft) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet sheet = wb.createSheet("Layout");
            sheet.setRightToLeft(rightToLeft);
            // POI takes widths in 1/256 of a character, so 20 * 256 means 20 characters.
            sheet.setColumnWidth(0, 20 * 256);
            // a blank spacer row of 40 points above the text
            sheet.createRow(0).setHeightInPoints(40);
            sheet.createRow(1).createCell(0).setCellValue("a");
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        return file;
    }

    @Test
    public void aRightToLeftSheetLaysOutItsColumnsAsWideAsALeftToRightOne() throws Exception {
        // The same sheet opened twice, differing only in direction, must give column A the same
        // pixel width.
        int leftToRight = CalcViewers.open(write("ltr.xlsx", false)).getBookView().layout.getColumnPixels(0, false);
        int rightToLeft = CalcViewers.open(write("rtl.xlsx", true)).getBookView().layout.getColumnPixels(0, false);
        assertEquals(leftToRight, rightToLeft);
    }

    @Test
    public void aBlankRowsCustomHeightIsKeptWhenTheSheetOpens() throws Exception {
        CalcViewerActivity activity = CalcViewers.open(write("tall.xlsx", false));
        // 40 points are 800 twips
        assertEquals(800, activity.getFilterWorkbook().getSheet(0).getRow(0).getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void autoFitWidensAColumnToItsLongestText() throws Exception {
        File file = new File(context.getCacheDir(), "fit.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            wb.createSheet("Fit").createRow(0).createCell(0).setCellValue("a text far longer than a default column");
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        CalcViewerActivity activity = CalcViewers.open(file);
        CVSheet sheet = activity.getBookView().activeSheet;
        // The width before the fit, read from the sheet's layout info rather than from the view.
        int before = sheet.getLayoutInfo().getColumnWidth(0);
        // as a double tap on the column header's edge asks for it
        CellRange column = new CellRange();
        // The range covers column A from row 0 down to the sheet's maximum row count, that is the
        // whole column.
        column.setRowRange(0, sheet.getMaxRowCount());
        column.setSingleCol(0);
        SheetSelection selection = new SheetSelection(column);
        selection.sheetIndex = CalcUtils.getDefaultRowHeight(sheet);
        // true is passed as autoFitRange's second argument; the width is then read again from the
        // same layout info.
        new ColumnAutoFit(activity.getFilterWorkbook()).autoFitRange(selection, true);
        // The long text in A1 must make the fitted column wider than it was before.
        assertTrue(sheet.getLayoutInfo().getColumnWidth(0) > before);
    }
}
