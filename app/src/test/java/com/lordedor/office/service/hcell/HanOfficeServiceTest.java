/*
 * Runs the spreadsheet HanOfficeService under Robolectric with native graphics. The test calls
 * onBind directly and wraps the returned binder with the AIDL stub's asInterface. The workbooks
 * are generated with Apache POI into the cache dir. The first test opens a 20-row sheet, expects
 * at least one page, and counts dark, drawn pixels in a page bitmap. The second test opens a
 * one-sheet workbook and then a three-sheet workbook on the same binding, and expects the page
 * count to follow each one. Every test calls initialize before openDocument, and unbinds and
 * destroys the service in finally.
 */
package com.lordedor.office.service.hcell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.test.core.app.ApplicationProvider;

import com.lordedor.office.service.IHanOfficeService;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/** The bound spreadsheet office service (HclCore) opens an .xls, pages it and draws a page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HanOfficeServiceTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test(timeout = 60000)
    public void opensPagesAndDrawsASheet() throws Exception {
        File xls = new File(context.getCacheDir(), "Numbers.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(xls)) {
            Sheet sheet = wb.createSheet("Numbers");
            for (int r = 0; r < 20; r++) {
                // Twenty rows of "row N" in column A give the page text that can be seen.
                sheet.createRow(r).createCell(0).setCellValue("row " + r);
            }
            wb.write(out);
        }
        Intent intent = new Intent(context, HanOfficeService.class);
        ServiceController<HanOfficeService> controller = Robolectric.buildService(HanOfficeService.class, intent).create();
        try {
            // Calling onBind directly skips a real bindService; asInterface wraps whatever binder
            // the service returns.
            IHanOfficeService service = IHanOfficeService.Stub.asInterface(controller.get().onBind(intent));
            assertTrue(service.initialize());
            // openDocument returns 0 on success; the arguments are scale 1 and an 800 by 600 size.
            assertEquals(0, service.openDocument(xls.getPath(), 1f, 800, 600));
            assertTrue(service.getTotalPageNum() > 0);
            // Draws the first page, index 0, which exists because the count above is positive.
            Bitmap page = service.getPageBitmap(400, 300, 0);
            assertNotNull(page);
            int dark = 0;
            for (int y = 0; y < page.getHeight(); y++) {
                for (int x = 0; x < page.getWidth(); x++) {
                    int p = page.getPixel(x, y);
                    // Counts pixels that are drawn (alpha above 0) with a red channel under 100,
                    // meaning dark strokes rather than white cells; more than 20 are required.
                    if (Color.alpha(p) > 0 && Color.red(p) < 100) {
                        dark++;
                    }
                }
            }
            assertTrue("the cells' text is drawn", dark > 20);
            service.closeDocument();
        } finally {
            // The unbind and destroy run even when an assertion has failed.
            controller.get().onUnbind(intent);
            controller.destroy();
        }
    }

    @Test(timeout = 60000)
    public void aSecondWorkbookShowsItsOwnPages() throws Exception {
        File one = new File(context.getCacheDir(), "One.xls");
        File three = new File(context.getCacheDir(), "Three.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(one)) {
            wb.createSheet("Only").createRow(0).createCell(0).setCellValue("one");
            wb.write(out);
        }
        try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(three)) {
            for (int i = 0; i < 3; i++) {
                wb.createSheet("Sheet " + i).createRow(0).createCell(0).setCellValue("sheet " + i);
            }
            wb.write(out);
        }
        Intent intent = new Intent(context, HanOfficeService.class);
        ServiceController<HanOfficeService> controller = Robolectric.buildService(HanOfficeService.class, intent).create();
        try {
            IHanOfficeService service = IHanOfficeService.Stub.asInterface(controller.get().onBind(intent));
            assertTrue(service.initialize());
            assertEquals(0, service.openDocument(one.getPath(), 1f, 800, 600));
            // One sheet with one short row gives exactly one page.
            assertEquals(1, service.getTotalPageNum());
            service.closeDocument();
            // The same service, after closeDocument, opens the next workbook without being bound
            // again.
            assertEquals(0, service.openDocument(three.getPath(), 1f, 800, 600));
            // Three sheets with one row each give three pages, so the count comes from the new
            // workbook and not from the one closed before.
            assertEquals(3, service.getTotalPageNum());
            service.closeDocument();
        } finally {
            controller.get().onUnbind(intent);
            controller.destroy();
        }
    }
}
