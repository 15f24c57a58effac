package com.fenvidor.android.calc;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Column widths and row heights of an opened sheet, as the viewer lays them out. */
@RunWith(RobolectricTestRunner.class)
public class CalcSheetLayoutTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        CalcViewers.prepare(context);
    }

    private File write(String name, boolean rightToLeft) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet sheet = wb.createSheet("Layout");
            sheet.setRightToLeft(rightToLeft);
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
}
