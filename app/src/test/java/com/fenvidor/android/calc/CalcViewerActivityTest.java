/*
 * Robolectric tests open the spreadsheet viewer activity on workbooks, CSV text and encrypted
 * files written here, then drive it as a user would. They tap tabs, links, notes and selection
 * handles, and use go-to, find, copy, send and print. Each then checks the activity's
 * FilterWorkbook, its BookView drawing, toasts or the intents it starts. Most tests open through
 * CalcViewers.open, while the password tests build the activity from a view intent with
 * openWithPassword. Helpers write the shared workbooks (workbook, fruitBook), drive dialogs and
 * keys (goTo, back, pressNextUntilNoMatches) and count dark pixels in a drawn view or image.
 */
package com.fenvidor.android.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.calc.view.tab.TabWidget;
import com.fenvidor.android.calcchart.view.chart.CanvasChartView;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.common.dialog.PasswordDialog;
import com.fenvidor.android.common.widget.FinderView;
import com.sysafen.pdf.nomanland.reader.tools.Device;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.ChartSeriesController;
import com.tf.cvchart.view.ctrl.DataLabelCtrl;
import com.tf.cvchart.view.ctrl.DataLabelController;
import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.TextCtrl;
import com.tf.cvchart.view.ctrl.WrappedTextCtrl;
import com.tf.spreadsheet.doc.SheetSelection;
import juvu.awt.Rectangle;

import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xddf.usermodel.XDDFColor;
import org.apache.poi.xddf.usermodel.XDDFLineProperties;
import org.apache.poi.xddf.usermodel.XDDFShapeProperties;
import org.apache.poi.xddf.usermodel.XDDFSolidFillProperties;
import org.apache.poi.xddf.usermodel.chart.AxisPosition;
import org.apache.poi.xddf.usermodel.chart.BarDirection;
import org.apache.poi.xddf.usermodel.chart.BarGrouping;
import org.apache.poi.xddf.usermodel.chart.ChartTypes;
import org.apache.poi.xddf.usermodel.chart.LegendPosition;
import org.apache.poi.xddf.usermodel.chart.XDDFBarChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory;
import org.apache.poi.xssf.usermodel.XSSFChart;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The spreadsheet viewer opened from an intent, as TFLauncherActivity sends it, on workbooks made here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalcViewerActivityTest {
    /**
     * Supplies the cache directory for every written file, string resources for the expected
     * messages, and the clipboard service.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        // Each test starts from the viewer setup that prepare makes for this context.
        CalcViewers.prepare(context);
    }

    @Test
    public void anXlsOpensWithItsFormattedValuesAndTheTabsSwitchSheets() throws Exception {
        File file = new File(context.getCacheDir(), "two.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook()) {
            Sheet first = wb.createSheet("Numbers");
            CellStyle thousands = wb.createCellStyle();
            // #,##0.00 groups thousands and keeps two decimals, so 1234.5 is expected as 1,234.50.
            thousands.setDataFormat(wb.createDataFormat().getFormat("#,##0.00"));
            CellStyle percent = wb.createCellStyle();
            // 0% multiplies by 100 with no decimals, so 0.25 is expected as 25%.
            percent.setDataFormat(wb.createDataFormat().getFormat("0%"));
            Row r0 = first.createRow(0);
            r0.createCell(0).setCellValue(1234.5);
            r0.getCell(0).setCellStyle(thousands);
            Row r1 = first.createRow(1);
            r1.createCell(0).setCellValue(0.25);
            r1.getCell(0).setCellStyle(percent);
            first.createRow(2).createCell(0).setCellValue("apple");
            // The second sheet holds only banana in A1, which the tab switch must make the grid
            // show.
            wb.createSheet("Second").createRow(0).createCell(0).setCellValue("banana");
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        CalcViewerActivity activity = CalcViewers.open(file);

        FilterWorkbook book = activity.getFilterWorkbook();
        assertEquals(2, book.getSheetCount());
        CVSheet numbers = book.getSheet(0);
        assertEquals("1,234.50", numbers.getDisplayText(0, 0));
        assertEquals("25%", numbers.getDisplayText(1, 0));
        assertEquals("apple", numbers.getDisplayText(2, 0));
        // More than 50 dark pixels in the drawn grid show that the first sheet's text was painted.
        assertTrue("the grid draws sheet 1", darkPixels(activity.getBookView()) > 50);

        TabWidget tabs = activity.findViewById(R.id.calc_sheet_tabs);
        assertEquals(2, tabs.getTabCount());
        // The tab positions are not known, so the strip is tapped every 8 px from the left until
        // the second tab is selected or the width runs out.
        for (int x = 0; x < tabs.getWidth() && tabs.getSelectedIndex() != 1; x += 8) {
            tap(tabs, x);
        }
        assertEquals(1, tabs.getSelectedIndex());
        // Selecting the tab must also change the workbook's active sheet and the sheet the grid
        // shows.
        assertEquals(1, book.getActiveSheetIndex());
        assertSame(book.getSheet(1), activity.getBookView().activeSheet);
        assertEquals("banana", book.getSheet(1).getDisplayText(0, 0));
        // Nothing along the way may have closed the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anXlsxOpensWithItsFormatsSharedStringsAndComputedFormulas() throws Exception {
        File file = new File(context.getCacheDir(), "two.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            Sheet first = wb.createSheet("Numbers");
            CellStyle percent = wb.createCellStyle();
            percent.setDataFormat(wb.createDataFormat().getFormat("0%"));
            Row r0 = first.createRow(0);
            r0.createCell(0).setCellValue(0.25);
            r0.getCell(0).setCellStyle(percent);
            r0.createCell(1).setCellValue("apple");
            // A1 is 0.25, which is above zero, so the formula computes yes.
            r0.createCell(2).setCellFormula("IF(A1>0,\"yes\",\"no\")");
            // The second sheet's formula reads a cell of the first sheet: 0.25 + 2 gives 2.25.
            wb.createSheet("Second").createRow(0).createCell(0).setCellFormula("SUM(Numbers!A1,2)");
            try (FileOutputStream out = new FileOutputStream(file)) { wb.write(out); }
        }
        FilterWorkbook book = CalcViewers.open(file).getFilterWorkbook();
        assertEquals(2, book.getSheetCount());
        assertEquals("25%", book.getSheet(0).getDisplayText(0, 0));
        assertEquals("apple", book.getSheet(0).getDisplayText(0, 1));
        // formulas saved without a value show what they compute
        assertEquals("yes", book.getSheet(0).getDisplayText(0, 2));
        assertEquals("2.25", book.getSheet(1).getDisplayText(0, 0));
    }

    @Test
    public void aNegativeNumberInGeneralFormatShowsOneMinusSign() throws Exception {
        // Both formats are written, since each importer formats the negative value on its own
        // path.
        for (org.apache.poi.ss.usermodel.Workbook wb : new org.apache.poi.ss.usermodel.Workbook[] {new HSSFWorkbook(), new XSSFWorkbook()}) {
            File file = new File(context.getCacheDir(), wb instanceof HSSFWorkbook ? "minus.xls" : "minus.xlsx");
            Row row = wb.createSheet("Minus").createRow(0);
            // A stored negative number and a formula result of 2 - 5 = -3 must each show a single
            // leading minus.
            row.createCell(0).setCellValue(-1234.5);
            row.createCell(1).setCellFormula("2-5");
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
            wb.close();
            CVSheet sheet = CalcViewers.open(file).getFilterWorkbook().getSheet(0);
            assertEquals(file.getName(), "-1234.5", sheet.getDisplayText(0, 0));
            assertEquals(file.getName(), "-3", sheet.getDisplayText(0, 1));
        }
    }

    @Test
    public void aFormulaReadsTheFormulasItNamesThoughTheyComeLaterInTheFile() throws Exception {
        for (org.apache.poi.ss.usermodel.Workbook wb : new org.apache.poi.ss.usermodel.Workbook[] {new HSSFWorkbook(), new XSSFWorkbook()}) {
            File file = new File(context.getCacheDir(), wb instanceof HSSFWorkbook ? "order.xls" : "order.xlsx");
            Sheet one = wb.createSheet("One");
            Sheet two = wb.createSheet("Two");
            Row r0 = one.createRow(0);
            // A1 depends on B2, and B2 depends on E2:E5, which are cells written after it in the
            // same sheet.
            r0.createCell(0).setCellFormula("B2*2");
            // B1 depends on Two!A1, a formula on a later sheet that itself reads B2.
            r0.createCell(1).setCellFormula("Two!A1+1");
            one.createRow(1).createCell(1).setCellFormula("SUM(E2:E5)");
            // Rows 1 to 4 get D values of 10, 20, 30 and 40, and an E formula that reads the D
            // cell of its row; row 1 already exists from B2.
            for (int r = 1; r <= 4; r++) {
                Row row = r == 1 ? one.getRow(1) : one.createRow(r);
                row.createCell(3).setCellValue(10 * r);
                // D + (r + 1) is the one-based name of row r, so each E cell reads the D cell
                // beside it.
                row.createCell(4).setCellFormula("D" + (r + 1));
            }
            two.createRow(0).createCell(0).setCellFormula("One!B2/5");
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
            wb.close();
            CVSheet sheet = CalcViewers.open(file).getFilterWorkbook().getSheet(0);
            // B2 sums E2:E5: 10 + 20 + 30 + 40 = 100.
            assertEquals(file.getName(), "100", sheet.getDisplayText(1, 1));
            // A1 is B2 * 2 = 200.
            assertEquals(file.getName(), "200", sheet.getDisplayText(0, 0));
            // Two!A1 is 100 / 5 = 20, so B1 is 21.
            assertEquals(file.getName(), "21", sheet.getDisplayText(0, 1));
        }
    }

    @Test
    public void theContextualBarCopiesTheSelectedCellsAsText() throws Exception {
        File file = new File(context.getCacheDir(), "copy.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook()) {
            Sheet sheet = wb.createSheet("Copy");
            Row r0 = sheet.createRow(0);
            r0.createCell(0).setCellValue("x");
            r0.createCell(1).setCellValue(2);
            Row r1 = sheet.createRow(1);
            r1.createCell(0).setCellValue("y");
            r1.createCell(1).setCellValue(3);
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        CalcViewerActivity activity = CalcViewers.open(file);
        // The selection is set to the two-by-two block A1:B2 before the contextual bar opens.
        activity.getFilterWorkbook().getActiveSheet2().getSelection().setRangeBounds(0, 0, 1, 1);

        // The contextual bar must be showing so that its actionMode exists for the click below.
        activity.showSelectionMenu();
        // The copy item is clicked through the selection handler with the live actionMode.
        activity.selectionHandler.onActionItemClicked(activity.actionMode,
                new RoboMenuItem(R.id.calc_actionmode_copy));
        // Runs the work the click posted before the clipboard is read.
        ShadowLooper.idleMainLooper();

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getText().toString();
        // Each row comes out with its cells joined by a tab, starting with A1 and B1.
        assertTrue(copied, copied.startsWith("x\t2"));
        // Only containment is checked for the second row, so the row separator is left open.
        assertTrue(copied, copied.contains("y\t3"));
    }

    @Test
    public void sendSharesTheSheetsPagesAsAZipOfImages() throws Exception {
        com.sysafen.pdf.nomanland.reader.tools.Device.forgetFileProviderRoots();
        CalcViewerActivity activity = CalcViewers.open(workbook("send.xlsx", new XSSFWorkbook()));
        // The send menu item opens a dialog for choosing how to share the sheet.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.calc_menu_integrated_send));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.Spinner) dialog.findViewById(kr.co.lordedor.hancomviewer.viewer.R.id.share_images_type_spinner)).setSelection(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Sharing finishes off the UI thread, so the test waits until an activity start is queued.
        CalcViewers.waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = Shadows.shadowOf(activity).getNextStartedActivity();
        // The started intent is a plain send that carries the zip as its stream extra.
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri zip = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(zip.getPath(), zip.getPath().endsWith("send.zip"));
        // The zip is read back through the content resolver from the shared uri.
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(context.getContentResolver().openInputStream(zip))) {
            // The first entry is a PNG of the sheet's first page.
            assertEquals("spreadSheet1.png", in.getNextEntry().getName());
            Bitmap page = android.graphics.BitmapFactory.decodeStream(in);
            // The image must show ink from the cells' text, x in A1 and needle in C5.
            assertTrue("the page shows the cells' text", darkPixels(page) > 20);
            // A null second entry means the sheet was shared as a single page.
            assertEquals(null, in.getNextEntry());
        }
    }

    @Test
    public void goToSelectsATypedReferenceAndRefusesOneThatIsNotValid() throws Exception {
        CalcViewerActivity activity = CalcViewers.open(workbook("goto.xlsx", new XSSFWorkbook()));

        // The helper returns whether OK was enabled, so a valid reference must enable it.
        assertTrue(goTo(activity, "D7"));
        SheetSelection selection = activity.getBookView().activeSheet.getSelection();
        // D7 is zero-based row 6, column 3.
        assertEquals(6, selection.getActiveRow());
        assertEquals(3, selection.getActiveCol());

        // This call's result is not checked; only the toast and the unchanged selection are.
        goTo(activity, "not a ref!");
        assertEquals(context.getString(R.string.calc_msg_invalid_ref), ShadowToast.getTextOfLatestToast());
        // The refused reference leaves the earlier selection at row 6 in place.
        assertEquals(6, selection.getActiveRow());
    }

    @Test
    public void goToTakesTheSheetTheReferenceNames() throws Exception {
        CalcViewerActivity activity = CalcViewers.open(fruitBook());
        FilterWorkbook book = activity.getFilterWorkbook();

        // A reference without a sheet name selects on the active sheet, Data at index 0, where C9
        // is row 8, column 2.
        assertTrue(goTo(activity, "C9"));
        assertEquals(0, book.getActiveSheetIndex());
        assertEquals(8, book.getSheet(0).getSelection().getActiveRow());
        assertEquals(2, book.getSheet(0).getSelection().getActiveCol());

        // A sheet-qualified reference switches the active sheet to Fruit, index 1, and selects B3,
        // which is row 2, column 1.
        assertTrue(goTo(activity, "Fruit!B3"));
        assertEquals(1, book.getActiveSheetIndex());
        assertEquals(2, book.getSheet(1).getSelection().getActiveRow());
        assertEquals(1, book.getSheet(1).getSelection().getActiveCol());
    }

    @Test
    public void goToOntoAnotherSheetShowsThatSheetInTheGridAndTabs() throws Exception {
        CalcViewerActivity activity = CalcViewers.open(fruitBook());
        goTo(activity, "Fruit!B3");
        // The grid's activeSheet must be the very object that is the workbook's second sheet.
        assertSame(activity.getFilterWorkbook().getSheet(1), activity.getBookView().activeSheet);
        // The tab strip must follow the jump to the second tab as well.
        assertEquals(1, ((TabWidget) activity.findViewById(R.id.calc_sheet_tabs)).getSelectedIndex());
    }

    @Test
    public void goToAnOffScreenCellOfTheSheetShownScrollsTheGridThere() throws Exception {
        CalcViewerActivity activity = CalcViewers.open(workbook("far.xlsx", new XSSFWorkbook()));
        com.fenvidor.android.calc.view.SheetScrollLayout layout = activity.getBookView().layout;
        // The pixel offset of zero-based row 59, the row of H60, lies below the view's height, so
        // the cell starts off screen.
        int row60 = layout.rowOffsetPixels(59, false);
        assertTrue(row60 > activity.getBookView().getHeight());

        goTo(activity, "H60");
        // Frames are drawn so the scroll that go-to starts has time to finish.
        drawFrames(activity);
        // viewOriginY[1] is the vertical origin the layout holds after the scroll.
        int top = layout.viewOriginY[1];
        // Row 60's offset must fall inside the shown span, from top up to but not including top +
        // height.
        assertTrue(top + " shows " + row60, top <= row60 && row60 < top + activity.getBookView().getHeight());

        goTo(activity, "A1");
        drawFrames(activity);
        // Going back to A1 must scroll the grid to its top again.
        assertEquals(0, layout.viewOriginY[1]);
    }

    @Test
    public void anXlsxNameComputesInAFormulaAndGoToSelectsItsCell() throws Exception {
        File file = new File(context.getCacheDir(), "names.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            Sheet sum = wb.createSheet("Sum");
            wb.createSheet("Data").createRow(5).createCell(3).setCellValue(43);
            org.apache.poi.ss.usermodel.Name name = wb.createName();
            name.setNameName("BigV");
            // BigV names Data!D6, which holds 43.
            name.setRefersToFormula("Data!$D$6");
            // The name is used in a formula on Sum, the first sheet, while its target is on the
            // second sheet.
            sum.createRow(0).createCell(0).setCellFormula("BigV+4");
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        CalcViewerActivity activity = CalcViewers.open(file);
        FilterWorkbook book = activity.getFilterWorkbook();
        // 43 + 4 = 47.
        assertEquals("47", book.getSheet(0).getDisplayText(0, 0));

        // go-to accepts a defined name as well as a cell reference.
        assertTrue(goTo(activity, "BigV"));
        assertEquals(1, book.getActiveSheetIndex());
        // D6 on Data is zero-based row 5, column 3, and Data is sheet index 1.
        assertEquals(5, book.getSheet(1).getSelection().getActiveRow());
        assertEquals(3, book.getSheet(1).getSelection().getActiveCol());
    }

    @Test
    public void aBookWithAConstantNameOpensAndItsExpressionAndLaterSheetFormulaNamesCompute() throws Exception {
        for (org.apache.poi.ss.usermodel.Workbook wb : new org.apache.poi.ss.usermodel.Workbook[] {new HSSFWorkbook(), new XSSFWorkbook()}) {
            File file = new File(context.getCacheDir(), wb instanceof HSSFWorkbook ? "kinds.xls" : "kinds.xlsx");
            Sheet sum = wb.createSheet("Sum");
            // Data!D6 holds 5; Later comes after Sum and holds Data!D6 * 10 = 50.
            wb.createSheet("Data").createRow(5).createCell(3).setCellValue(5);
            wb.createSheet("Later").createRow(0).createCell(0).setCellFormula("Data!D6*10");
            // Three kinds of name: a bare constant, an expression over a cell, and a reference to
            // a formula cell on a later sheet.
            String[][] names = {{"Const", "0.5"}, {"Twice", "Data!$D$6*2"}, {"LaterF", "Later!$A$1"}};
            for (String[] n : names) {
                org.apache.poi.ss.usermodel.Name name = wb.createName();
                name.setNameName(n[0]);
                name.setRefersToFormula(n[1]);
            }
            Row row = sum.createRow(0);
            row.createCell(0).setCellFormula("Twice+1");
            row.createCell(1).setCellFormula("LaterF+1");
            row.createCell(2).setCellFormula("Const*4");
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
            wb.close();
            CVSheet sheet = CalcViewers.open(file).getFilterWorkbook().getSheet(0);
            // Twice is 5 * 2 = 10, and adding 1 gives 11.
            assertEquals(file.getName(), "11", sheet.getDisplayText(0, 0));
            // LaterF reads Later!A1 = 50, and adding 1 gives 51.
            assertEquals(file.getName(), "51", sheet.getDisplayText(0, 1));
            // Const is 0.5, and multiplying by 4 gives 2.
            assertEquals(file.getName(), "2", sheet.getDisplayText(0, 2));
        }
    }

    @Test
    public void aFormulaOverAnUndefinedNameShowsNameErrorAndGoToThatNameIsRefused() throws Exception {
        XSSFWorkbook wb = new XSSFWorkbook();
        // POI's parser refuses an undefined name; the cell's <f> is written as the text it is
        wb.createSheet("Sum").createRow(0).createCell(0).getCTCell().addNewF().setStringValue("Nosuch+1");
        CalcViewerActivity activity = CalcViewers.open(workbook("nosuch.xlsx", wb));
        // A formula that uses a name the book does not define shows #NAME?.
        assertEquals("#NAME?", activity.getFilterWorkbook().getSheet(0).getDisplayText(0, 0));

        // A name that does not exist is refused with the same invalid-reference toast as a bad
        // cell reference.
        goTo(activity, "NoSuchName");
        assertEquals(context.getString(R.string.calc_msg_invalid_ref), ShadowToast.getTextOfLatestToast());
    }

    /** The find bar's field, Next, Clear and Options are tapped where they lie on a phone's screen; the word is typed into the field. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theSearchKeyOpensFindWhichSelectsAMatchOrSaysThereIsNone() throws Exception {
        CalcViewerActivity activity = CalcViewers.open(workbook("find.xlsx", new XSSFWorkbook()));
        // Only the key down is sent, and it is enough to show the find bar.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        FinderView finder = activity.getFinderView();
        assertEquals(View.VISIBLE, finder.getVisibility());

        // needle is in C5.
        Device.type(activity, finder, "needle");
        // Next shows (all but a pixel row), not half hidden under the action bar
        Rect shown = new Rect();
        assertTrue(FinderView.getNextButton(finder).getGlobalVisibleRect(shown));
        // At least 90 percent of Next's height must be on screen, that is shown * 10 must exceed
        // height * 9.
        assertTrue(shown.height() + " of " + FinderView.getNextButton(finder).getHeight(), shown.height() * 10 > FinderView.getNextButton(finder).getHeight() * 9);
        Device.touch(FinderView.getNextButton(finder));
        SheetSelection selection = activity.getBookView().activeSheet.getSelection();
        // C5 is zero-based row 4, column 2; the hit is set off the UI thread, so it is waited for.
        CalcViewers.waitFor(() -> selection.getActiveRow() == 4 && selection.getActiveCol() == 2);

        // Clear empties the field; next is ignored until the hit's result reached the UI thread (the selection is set
        // before), so press again; no press once the message shows, so no find outlives the test
        ArrayList<View> clear = new ArrayList<>();
        // Clear is found by its content description, not by an id.
        finder.findViewsWithText(clear, context.getString(R.string.finderview_clear), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        Device.touch(clear.get(0));
        // The field is empty right after Clear.
        assertEquals("", FinderView.getFindEditText(finder).getText());
        // absent is in no cell, so the search must end with the no-matches message.
        Device.type(activity, finder, "absent");
        pressNextUntilNoMatches(finder);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theFindOptionsMatchCaseRefusesAKeywordInAnotherCase() throws Exception {
        CalcViewerActivity activity = CalcViewers.open(workbook("case.xlsx", new XSSFWorkbook()));
        // showFinder opens the find bar and returns it.
        FinderView finder = activity.showFinder();
        // The Options button shows a popup of find options.
        Device.touch(FinderView.getOptionButton(finder));
        // The popup's view with id 0 is tapped to turn that option on.
        Device.touch(FinderView.getOptionPopup(finder).getContentView().findViewById(0));
        // The cell holds needle in lower case; the keyword differs only by its capital N.
        Device.type(activity, finder, "Needle");
        Device.touch(FinderView.getNextButton(finder));
        // With case matched, the search must end in the no-matches toast rather than in a hit on
        // C5.
        CalcViewers.waitFor(() -> context.getString(R.string.msg_no_matches).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** A search still running when the find bar is put away lets the next one run (it was ignored for good). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void findRunsAgainAfterTheBarWasPutAwayDuringASearch() throws Exception {
        CalcViewerActivity activity = CalcViewers.open(workbook("again.xlsx", new XSSFWorkbook()));
        FinderView finder = activity.showFinder();
        Device.type(activity, finder, "absent");
        // the result reaches the UI thread only after Back, once the looper runs
        FinderView.getNextButton(finder).performClick();
        back(activity);
        // The bar is shown again and the same word typed; a later press of Next must still run a
        // search.
        Device.type(activity, activity.showFinder(), "absent");
        pressNextUntilNoMatches(finder);
    }

    /** A drag of the selection handle over a merged cell lying inside the new range selects the range. */
    @Test
    public void aSelectionDraggedOverAMergedCellTakesItIn() throws Exception {
        File file = new File(context.getCacheDir(), "merged.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            Sheet sheet = wb.createSheet("Merged");
            // B2 holds wide and is merged with C2.
            sheet.createRow(1).createCell(1).setCellValue("wide");
            sheet.addMergedRegion(new CellRangeAddress(1, 1, 1, 2));
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        CalcViewerActivity activity = CalcViewers.open(file);
        // The selection menu is shown so the selection handle can be dragged.
        activity.showSelectionMenu();
        com.fenvidor.android.calc.view.SheetScrollLayout layout = activity.getBookView().layout;
        // w and h are column A's width and row 1's height, so the point (w, h) is A1's
        // bottom-right corner.
        int w = layout.getColumnPixels(0, false);
        int h = layout.getRowPixels(0, false);
        // from A1's bottom-right handle to the middle of D4
        int toX = w + layout.getColumnPixels(1, false) + layout.getColumnPixels(2, false) + layout.getColumnPixels(3, false) / 2;
        int toY = h + layout.getRowPixels(1, false) + layout.getRowPixels(2, false) + layout.getRowPixels(3, false) / 2;
        View pane = activity.getBookView().getSheetView(3);
        long now = SystemClock.uptimeMillis();
        // The drag starts 2 px inside that corner, on the handle.
        pane.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, w - 2, h - 2, 0));
        // Ten moves walk in equal steps from the start to the middle of D4, 20 ms apart; step i is
        // i / 10 of the way.
        for (int i = 1; i <= 10; i++) {
            pane.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE,
                    w - 2 + (toX - w + 2) * i / 10f, h - 2 + (toY - h + 2) * i / 10f, 0));
        }
        // The UP lands at the middle of D4, 300 ms after the DOWN.
        pane.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, toX, toY, 0));
        ShadowLooper.idleMainLooper();
        com.tf.spreadsheet.doc.CellRange selected = activity.getFilterWorkbook().getActiveSheet2().getSelection().getArea(0);
        // A1:D4 is rows 0 to 3 and columns 0 to 3; B2:C2 lies wholly inside it, so the range must
        // stay as dragged.
        assertEquals(0, selected.firstRow);
        assertEquals(0, selected.firstCol);
        assertEquals(3, selected.lastRow);
        assertEquals(3, selected.lastCol);
    }

    /** Presses Next until the "no matches" message shows; none after it, so no find outlives the test. */
    private void pressNextUntilNoMatches(FinderView finder) {
        // waitFor is handed a condition that presses Next each time it finds no message yet.
        CalcViewers.waitFor(() -> {
            // String.valueOf turns a missing toast into the text null, so the comparison works
            // before any toast has shown.
            if (context.getString(R.string.msg_no_matches).equals(String.valueOf(ShadowToast.getTextOfLatestToast()))) {
                return true;
            }
            Device.touch(FinderView.getNextButton(finder));
            return false;
        });
    }

    /** Find opened from the action bar's overflow: Back puts the find bar away and the sheet stays open; a second Back leaves. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void backPutsTheFindBarAwayBeforeItLeavesTheSheet() throws Exception {
        CalcViewerActivity activity = CalcViewers.open(workbook("back.xlsx", new XSSFWorkbook()));
        // The overflow button is found by the platform's own content description, read from the
        // android package's strings so it matches the running locale.
        android.content.res.Resources system = android.content.res.Resources.getSystem();
        ArrayList<View> shown = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(shown, system.getString(system.getIdentifier(
                "action_menu_overflow_description", "string", "android")), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        Device.touch(shown.get(0));
        shown.clear();
        // The overflow menu is the latest popup window, and its Find entry is found by its text.
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(shown, context.getString(R.string.find), View.FIND_VIEWS_WITH_TEXT);
        Device.touch(shown.get(0));
        // Half a second of the main looper lets the menu close and the find bar appear.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        FinderView finder = activity.getFinderView();
        assertTrue(finder.isShown());

        back(activity);
        // The first Back only hides the find bar; the activity keeps running.
        assertEquals(View.GONE, finder.getVisibility());
        assertFalse(activity.isFinishing());
        back(activity);
        // The second Back, with no find bar left, finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCsvOpensWithItsValues() throws Exception {
        File file = new File(context.getCacheDir(), "list.csv");
        // A header row and two data rows; the third line's first field is quoted because it
        // contains a comma.
        java.nio.file.Files.write(file.toPath(), "name,qty\napple,3\n\"b, c\",4.5\n".getBytes("UTF-8"));
        CVSheet sheet = CalcViewers.open(file).getFilterWorkbook().getSheet(0);
        // qty is in the header row's second column.
        assertEquals("qty", sheet.getDisplayText(0, 1));
        assertEquals("apple", sheet.getDisplayText(1, 0));
        assertEquals("3", sheet.getDisplayText(1, 1));
        // The quotes are dropped and the comma inside them is kept.
        assertEquals("b, c", sheet.getDisplayText(2, 0));
        assertEquals("4.5", sheet.getDisplayText(2, 1));
    }

    @Test
    public void aPasswordProtectedXlsxRefusesAWrongPasswordAndOpensWithTheRightOne() throws Exception {
        File file = new File(context.getCacheDir(), "secret.xlsx");
        POIFSFileSystem fs = new POIFSFileSystem();
        // Agile encryption under the password pw.
        Encryptor encryptor = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
        encryptor.confirmPassword("pw");
        // The workbook is written into the encryptor's stream; the try closes that stream before
        // the workbook, and both before the file system is written below.
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream os = encryptor.getDataStream(fs)) {
            wb.createSheet("Secret").createRow(0).createCell(0).setCellValue("hidden");
            wb.write(os);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The encrypted package is saved inside a POIFS container file.
            fs.writeFilesystem(out);
        }

        CalcViewerActivity wrong = openWithPassword(file, "nope");
        CalcViewers.waitFor(() -> Shadows.shadowOf(wrong).peekNextStartedActivity() != null);
        // A wrong password makes the viewer start an intent with its error action instead of
        // opening the sheet.
        assertEquals("com.tf.intent.action.ERROR", Shadows.shadowOf(wrong).getNextStartedActivity().getAction());
        // ready stays false, so the workbook never finished loading.
        assertFalse(wrong.ready);

        CalcViewerActivity right = openWithPassword(file, "pw");
        // With the right password the activity reaches ready and shows the decrypted sheet's text.
        CalcViewers.waitFor(() -> right.ready);
        assertEquals("hidden", right.getFilterWorkbook().getSheet(0).getDisplayText(0, 0));
    }

    @Test
    public void aPasswordProtectedXlsOpensWithItsPassword() throws Exception {
        File file = new File(context.getCacheDir(), "secret.xls");
        // POI's BIFF8 password is set for this thread, so the .xls below is written encrypted.
        Biff8EncryptionKey.setCurrentUserPassword("pw");
        try (HSSFWorkbook wb = new HSSFWorkbook()) {
            wb.createSheet("Secret").createRow(0).createCell(0).setCellValue("hidden");
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        } finally {
            // Cleared in finally, so workbooks written later on this thread are not encrypted,
            // even if writing failed.
            Biff8EncryptionKey.setCurrentUserPassword(null);
        }
        CalcViewerActivity activity = openWithPassword(file, "pw");
        CalcViewers.waitFor(() -> activity.ready);
        assertEquals("hidden", activity.getFilterWorkbook().getSheet(0).getDisplayText(0, 0));
    }

    @Test
    public void aBarALineAPieAndAnAreaChartDrawTheirPlotsInTheGrid() throws Exception {
        // Each of the four chart types gets its own file, named after the type.
        for (ChartTypes type : new ChartTypes[] {ChartTypes.BAR, ChartTypes.LINE, ChartTypes.PIE, ChartTypes.AREA}) {
            File file = new File(context.getCacheDir(), type + ".xlsx");
            try (XSSFWorkbook wb = new XSSFWorkbook()) {
                XSSFSheet sheet = wb.createSheet("Data");
                // Column G holds the categories c0 to c2 and column H holds the values 2, 3 and 4.
                for (int r = 0; r < 3; r++) {
                    Row row = sheet.createRow(r);
                    row.createCell(6).setCellValue("c" + r);
                    row.createCell(7).setCellValue(r + 2);
                }
                XSSFDrawing drawing = sheet.createDrawingPatriarch();
                XSSFChart chart = drawing.createChart(drawing.createAnchor(0, 0, 0, 0, 0, 0, 3, 12));
                // A pie has no axes, so it gets none; the other types get a bottom category axis
                // and a left value axis.
                XDDFChartData data = type == ChartTypes.PIE ? chart.createData(type, null, null) : chart.createData(type,
                        chart.createCategoryAxis(AxisPosition.BOTTOM), chart.createValueAxis(AxisPosition.LEFT));
                // The bar chart is made horizontal and 100 percent stacked, which the checks below
                // depend on.
                if (type == ChartTypes.BAR) {
                    ((XDDFBarChartData) data).setBarDirection(BarDirection.BAR);
                    ((XDDFBarChartData) data).setBarGrouping(BarGrouping.PERCENT_STACKED);
                }
                // The series is filled and outlined in pure red, so its pixels can be told apart
                // from everything else in the grid.
                XDDFShapeProperties red = new XDDFShapeProperties();
                red.setFillProperties(new XDDFSolidFillProperties(XDDFColor.from(new byte[] {(byte) 255, 0, 0})));
                red.setLineProperties(new XDDFLineProperties(new XDDFSolidFillProperties(XDDFColor.from(new byte[] {(byte) 255, 0, 0}))));
                data.addSeries(XDDFDataSourcesFactory.fromStringCellRange(sheet, new CellRangeAddress(0, 2, 6, 6)),
                        XDDFDataSourcesFactory.fromNumericCellRange(sheet, new CellRangeAddress(0, 2, 7, 7))).setShapeProperties(red);
                chart.plot(data);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    wb.write(out);
                }
            }
            // the grid draws the chart over A1:C12; its series are the only red
            View grid = CalcViewers.open(file).getBookView();
            Bitmap bitmap = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
            grid.draw(new Canvas(bitmap));
            int red = 0;
            // Red pixels are counted per row and per column, and near-black pixels per column.
            int[] redRow = new int[bitmap.getHeight()];
            int[] redColumn = new int[bitmap.getWidth()];
            int[] black = new int[bitmap.getWidth()];
            for (int y = 0; y < bitmap.getHeight(); y++) {
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    int p = bitmap.getPixel(x, y);
                    // Red means a red channel above 200 with green and blue below 60.
                    if (Color.red(p) > 200 && Color.green(p) < 60 && Color.blue(p) < 60) {
                        red++;
                        redRow[y]++;
                        redColumn[x]++;
                    }
                    // Near black means all three channels below 60.
                    black[x] += Color.red(p) < 60 && Color.green(p) < 60 && Color.blue(p) < 60 ? 1 : 0;
                }
            }
            assertTrue(type + " chart draws its series", red > 200);
            if (type == ChartTypes.BAR) {
                // horizontal bars: one band of rows for each of the three categories, longer across than down
                int bands = 0;
                for (int y = 0; y < redRow.length; y++) {
                    // A band starts where a row has red and the row above it has none, or at the
                    // top edge.
                    bands += redRow[y] > 0 && (y == 0 || redRow[y - 1] == 0) ? 1 : 0;
                }
                assertEquals(3, bands);
                // The longest red row must beat the tallest red column, so the bars run across
                // rather than down.
                assertTrue(Arrays.stream(redRow).max().getAsInt() > Arrays.stream(redColumn).max().getAsInt());
                // 100% stacked: each bar is its category's whole total, so the bars of 2, 3 and 4 are equally long
                assertTrue(Arrays.stream(redRow).max().getAsInt() - Arrays.stream(redRow).filter(n -> n > 0).min().getAsInt() <= 2);
            }
            if (type == ChartTypes.AREA) {
                // the area is filled from its line down to the category axis, not only between its points
                assertTrue(Arrays.stream(redColumn).max().getAsInt() > 100);
            }
            if (type != ChartTypes.PIE) {
                // the chart's frame, then the value or category axis line a little right of it
                int frame = 0;
                // frame is the first column with more than 100 near-black pixels, taken as the
                // chart's left frame.
                while (black[frame] < 100) {
                    frame++;
                }
                boolean axis = false;
                // Any column at least 10 px right of the frame with over 100 near-black pixels
                // counts as an axis line.
                for (int x = frame + 10; x < black.length; x++) {
                    axis |= black[x] > 100;
                }
                assertTrue(type + " chart draws its axes", axis);
            }
        }
    }

    @Test
    public void aColumnChartsTitleLegendAndDataLabelsShowItsTexts() throws Exception {
        File file = new File(context.getCacheDir(), "labels.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet sheet = wb.createSheet("Data");
            for (int r = 0; r < 3; r++) {
                Row row = sheet.createRow(r);
                row.createCell(0).setCellValue("c" + r);
                // The values are 20, 30 and 40 for c0 to c2.
                row.createCell(1).setCellValue(r * 10 + 20);
            }
            XSSFDrawing drawing = sheet.createDrawingPatriarch();
            // The chart is anchored from column 3, row 0 to column 9, row 15, clear of the data in
            // columns A and B.
            XSSFChart chart = drawing.createChart(drawing.createAnchor(0, 0, 0, 0, 3, 0, 9, 15));
            chart.setTitleText("Quarterly sales");
            chart.getOrAddLegend().setPosition(LegendPosition.BOTTOM);
            XDDFBarChartData data = (XDDFBarChartData) chart.createData(ChartTypes.BAR,
                    chart.createCategoryAxis(AxisPosition.BOTTOM), chart.createValueAxis(AxisPosition.LEFT));
            data.setBarDirection(BarDirection.COL);
            // Two series over the same data, titled Sales and Costs, so the legend has two
            // entries.
            for (String name : new String[] {"Sales", "Costs"}) {
                data.addSeries(XDDFDataSourcesFactory.fromStringCellRange(sheet, new CellRangeAddress(0, 2, 0, 0)),
                        XDDFDataSourcesFactory.fromNumericCellRange(sheet, new CellRangeAddress(0, 2, 1, 1))).setTitle(name, null);
            }
            chart.plot(data);
            // Value data labels are turned on in the chart's XML for the first series only.
            chart.getCTChart().getPlotArea().getBarChartArray(0).getSerArray(0).addNewDLbls().addNewShowVal().setVal(true);
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        CalcViewerActivity activity = CalcViewers.open(file);
        CVSheet sheet = activity.getFilterWorkbook().getSheet(0);
        // as the grid's ShapeRenderer draws a chart
        CanvasChartView view = new CanvasChartView((ChartData) ((CVHostControlShape) sheet.getEnvironment().getShape(0)).getHostControl(), sheet, sheet);
        // refresh runs before drawing, then drawChart lays out and paints the controls into a 600
        // by 400 canvas.
        view.refresh();
        view.drawChart(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)), 0, 0, 600, 400);
        // the title is laid out as wide as its text and as tall as its line
        TextCtrl title = view.getControl().getLabel();
        // A one-line title must be more than three times as wide as it is tall.
        assertTrue(title.width + "x" + title.height, title.width > 3 * title.height);
        // each legend entry is the series at the series' own index (not at its point count), laid out by its chart group
        assertEquals("Sales", ((DataLabelCtrl) view.getControl().getAxis().getItemGroup().getChild(0)).text);
        assertEquals("Costs", ((DataLabelCtrl) view.getControl().getAxis().getItemGroup().getChild(1)).text);
        // the labels format the values (the book's 1904 flag, not the view's "no data" test)
        DataLabelController labels = ((AxisGroup) view.getControl().getSeriesGroup().getGroupList().getChild(0)).getSeries(0).getTrendController();
        // There is one label per point of the first series.
        assertEquals(3, labels.size());
        for (int i = 0; i < 3; i++) {
            // Each label's raw text is its value: 20, 30 and 40.
            assertEquals(String.valueOf(i * 10 + 20), ((WrappedTextCtrl) labels.getChild(i)).rawText);
        }
        // each label sits at its own point: the first centred above its bar's top
        WrappedTextCtrl first = (WrappedTextCtrl) labels.getChild(0);
        // The first bar's bounds, found through the series controller that owns the labels.
        Rectangle bar = ((ChartSeriesController) labels.parent).getValueController().findSeriesItem(0, 0).getBounds();
        // The labels do not share one x; the first ends above its bar's top and spans the bar's
        // centre.
        assertTrue(first.getBounds() + " over " + bar, first.x != labels.getChild(1).x
                && first.y + first.height <= bar.y && first.x < bar.getCenterX() && bar.getCenterX() < first.x + first.width);
        // drawn in its bar's frame (the series' frame is the plot's), with its legend key left of its text
        PlotAreaNode plot = ((ChartSeriesController) labels.parent).getValueController();
        assertEquals(plot.getAbsoluteX() + plot.x, first.getAbsoluteX());
        assertTrue(first.labelFormat.x == first.x && first.labelFormat.x + first.labelFormat.width <= first.getBounds3().x);
    }

    /** Opens the file, then types the password into the dialog the viewer asks with and presses OK. */
    private CalcViewerActivity openWithPassword(File file, String password) {
        // An explicit ACTION_VIEW intent with a file uri, sent straight to CalcViewerActivity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), context, CalcViewerActivity.class);
        // setup takes the activity through create, start and resume.
        CalcViewerActivity activity = Robolectric.buildActivity(CalcViewerActivity.class, intent).setup().get();
        // The password dialog shows after the activity is set up, so the test waits until it is
        // up.
        CalcViewers.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PasswordDialog && ShadowDialog.getLatestDialog().isShowing());
        PasswordDialog dialog = (PasswordDialog) ShadowDialog.getLatestDialog();
        // The first EditText found in the dialog's decor view gets the password.
        editText(dialog.getWindow().getDecorView()).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the OK click posted.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static EditText editText(View view) {
        // Depth-first search: the view itself, then each child in order; the first EditText found
        // wins, and null means there is none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = editText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aShownCellCommentComesWithItsNoteShapeWhichTheGridDraws() throws Exception {
        File file = new File(context.getCacheDir(), "comment.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            Sheet sheet = wb.createSheet("Notes");
            org.apache.poi.ss.usermodel.Cell cell = sheet.createRow(1).createCell(1);
            cell.setCellValue(5);
            org.apache.poi.ss.usermodel.ClientAnchor anchor = wb.getCreationHelper().createClientAnchor();
            // The note's box is anchored from column 2, row 1 to column 3, row 7, one column
            // across and six rows down.
            anchor.setCol1(2);
            anchor.setRow1(1);
            anchor.setCol2(3);
            anchor.setRow2(7);
            org.apache.poi.ss.usermodel.Comment comment = sheet.createDrawingPatriarch().createCellComment(anchor);
            comment.setString(wb.getCreationHelper().createRichTextString("check this"));
            // A visible comment, so the note is drawn on the grid without a tap.
            comment.setVisible(true);
            cell.setCellComment(comment);
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        // POI places the note by its x:Anchor only (its VML style gives no margins)
        CalcViewerActivity activity = CalcViewers.open(file);
        CVSheet sheet = activity.getFilterWorkbook().getSheet(0);
        // Shape 0 is the only shape on the sheet, the comment's note.
        com.tf.drawing.IShape note = sheet.getEnvironment().getShape(0);
        // the shapes the grid draws and taps open as comments are those whose owner is a comment
        com.tf.cvcalc.doc.CVCommentInfo info = (com.tf.cvcalc.doc.CVCommentInfo) note.get(com.tf.drawing.IShape.OWNER_OBJECT);
        // The owner records the commented cell, B2: row 1, column 1.
        assertEquals(1, info.row);
        assertEquals(1, info.column);
        assertEquals("check this", ((com.tf.spreadsheet.doc.RichText) info.shape.getClientTextbox()).text);
        com.tf.cvcalc.doc.ShapeBounds place = (com.tf.cvcalc.doc.ShapeBounds) note.getBounds();
        // The note's anchor starts at row 1, column 2, beside the cell.
        assertEquals(1, place.anchor.startRow);
        assertEquals(2, place.anchor.startColumn);
        // the note is drawn into a picture of its cells' size, then stretched onto the grid: one column, six rows
        juvu.awt.Rectangle picture = com.tf.cvcalc.doc.util.CellRectangles.getBounds(sheet, place);
        assertTrue("the note's picture is taller than wide, as its cells", picture.height > picture.width);

        // the shown note draws in its fill colour #ffffe1 (the effect renderer threw on a note's missing stroke path)
        View grid = activity.getBookView();
        Bitmap bitmap = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(bitmap));
        int fill = 0;
        int noteX = 0;
        int noteY = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // A window around the note colour: red and green above 245, blue between 211 and
                // 239.
                if (Color.red(p) > 245 && Color.green(p) > 245 && Color.blue(p) > 210 && Color.blue(p) < 240) {
                    fill++;
                    noteX += x;
                    noteY += y;
                }
            }
        }
        // More than 2000 such pixels show the note was painted.
        assertTrue("the note is drawn", fill > 2000);
        // The coordinate sums divided by the count give the note's centre in the grid's pixels.
        noteX /= fill;
        noteY /= fill;

        // a long press on the sheet's corner selects the whole sheet; then a tap on the note shows its comment
        View corner = activity.getBookView().getSheetHeader();
        long now = SystemClock.uptimeMillis();
        // A DOWN held past the long-press timeout, plus 100 ms, before the UP at the same point.
        corner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getLongPressTimeout() + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        corner.dispatchTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_UP, 5, 5, 0));
        View pane = activity.getBookView().getSheetView(3);
        now = SystemClock.uptimeMillis();
        // The note's centre is converted from grid to pane coordinates by subtracting the pane's
        // offset.
        pane.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, noteX - pane.getLeft(), noteY - pane.getTop(), 0));
        pane.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, noteX - pane.getLeft(), noteY - pane.getTop(), 0));
        ShadowLooper.idleMainLooper();
        // The comment dialog's text view must show the note's text.
        android.widget.TextView shown = ShadowDialog.getLatestDialog().findViewById(R.id.calc_comment_view_text);
        assertEquals("check this", shown.getText().toString());
    }

    /** Print hands the active sheet to the print service, which writes its pages (x in A1, needle in C5) as a PDF. */
    @Test
    @org.robolectric.annotation.Config(shadows = com.sysafen.pdf.nomanland.reader.tools.SpoolingPrintManager.class)
    public void printWritesTheSheetsPagesAsAPdf() throws Exception {
        // The shadow keeps a static adapter; clearing it keeps an earlier test's print job out of
        // this one.
        com.sysafen.pdf.nomanland.reader.tools.SpoolingPrintManager.adapter = null;
        CalcViewerActivity activity = CalcViewers.open(workbook("print.xlsx", new XSSFWorkbook()));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.calc_menu_print));
        File printed = new File(context.getCacheDir(), "printed.pdf");
        // printA4 must succeed and produce the PDF file.
        assertTrue(com.sysafen.pdf.nomanland.reader.tools.SpoolingPrintManager.printA4(printed));
        // PDFBox on Android needs its resource loader set up before a document is loaded.
        com.tom_roush.pdfbox.android.PDFBoxResourceLoader.init(context);
        try (com.tom_roush.pdfbox.pdmodel.PDDocument pdf = com.tom_roush.pdfbox.pdmodel.PDDocument.load(printed)) {
            assertTrue(pdf.getNumberOfPages() >= 1);
            // the page is drawn as one image: the cells' text leaves ink on it
            com.tom_roush.pdfbox.pdmodel.PDResources page = pdf.getPage(0).getResources();
            // The page's first image XObject is decoded to a bitmap.
            Bitmap image = ((com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject)
                    page.getXObject(page.getXObjectNames().iterator().next())).getImage();
            assertTrue(darkPixels(image) > 20);
        }
    }

    /** An .xlsx's print area (the built-in name _xlnm.Print_Area) is all that is printed: a cell far outside adds no page. */
    @Test
    @org.robolectric.annotation.Config(shadows = com.sysafen.pdf.nomanland.reader.tools.SpoolingPrintManager.class)
    public void anXlsxPrintAreaIsAllThatIsPrinted() throws Exception {
        com.sysafen.pdf.nomanland.reader.tools.SpoolingPrintManager.adapter = null;
        File file = new File(context.getCacheDir(), "area.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            Sheet sheet = wb.createSheet("Data");
            sheet.createRow(0).createCell(0).setCellValue("x");
            // A cell at row 401, column AO lies far outside the print area and would need pages of
            // its own if it were printed.
            sheet.createRow(400).createCell(40).setCellValue("far");
            // Sheet 0's print area is A1:B2.
            wb.setPrintArea(0, "$A$1:$B$2");
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        CalcViewerActivity activity = CalcViewers.open(file);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.calc_menu_print));
        File printed = new File(context.getCacheDir(), "area.pdf");
        assertTrue(com.sysafen.pdf.nomanland.reader.tools.SpoolingPrintManager.printA4(printed));
        com.tom_roush.pdfbox.android.PDFBoxResourceLoader.init(context);
        try (com.tom_roush.pdfbox.pdmodel.PDDocument pdf = com.tom_roush.pdfbox.pdmodel.PDDocument.load(printed)) {
            // Only the print area is printed, which gives one page.
            assertEquals(1, pdf.getNumberOfPages());
        }
    }

    @Test
    public void printingAnEmptySheetSaysThereIsNothingToPrint() throws Exception {
        File file = new File(context.getCacheDir(), "empty.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            wb.createSheet("Empty");
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        CalcViewerActivity activity = CalcViewers.open(file);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.calc_menu_print));
        // A sheet without cells gives the empty-sheet toast instead of a print job.
        assertEquals(context.getString(R.string.calc_msg_empty_sheet), ShadowToast.getTextOfLatestToast());
    }

    /** A default column holds eight digits in the sheet's font, as the grid draws them at the screen's resolution. */
    @Test
    public void aDefaultColumnHoldsEightDigits() throws Exception {
        File file = new File(context.getCacheDir(), "digits.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook()) {
            wb.createSheet("Digits").createRow(0).createCell(0).setCellValue(12345678);
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        CalcViewerActivity activity = CalcViewers.open(file);
        CVSheet sheet = activity.getFilterWorkbook().getSheet(0);
        com.fenvidor.android.calc.view.SheetScrollLayout layout = activity.getBookView().layout;
        // Column A's pixel width, taken as the difference between the layout's getColumnWidthFor
        // results at 1 and at 0.
        int column = layout.getColumnWidthFor(3, 1) - layout.getColumnWidthFor(3, 0);
        android.graphics.Paint paint = new android.graphics.Paint();
        com.tf.spreadsheet.doc.format.CellFont font = sheet.getFont(sheet.getCellFormat(0, 0));
        // The text size in pixels comes from the cell font's point size at the sheet's scale, as
        // the grid would draw it.
        paint.setTextSize(com.tf.spreadsheet.doc.format.CellFont.pointsToPixels(font.size, sheet.getScale()));
        String text = sheet.getDisplayText(0, 0);
        assertEquals("12345678", text);
        // The eight digits must measure narrower than the column.
        assertTrue(column + " px for " + paint.measureText(text), paint.measureText(text) < column);
    }

    /** POI writes the pane's split as a double ("1.0"), as the schema types it. */
    @Test
    public void anXlsxWithFrozenPanesOpensFrozenAtItsSplit() throws Exception {
        File file = new File(context.getCacheDir(), "frozen.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            Sheet sheet = wb.createSheet("Frozen");
            sheet.createRow(0).createCell(0).setCellValue("head");
            // createFreezePane takes the column split first, then the row split: one column and
            // two rows.
            sheet.createFreezePane(1, 2);
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        CVSheet sheet = CalcViewers.open(file).getFilterWorkbook().getSheet(0);
        assertTrue(sheet.isFrozen());
        // splitX is the frozen column count and splitY the frozen row count.
        assertEquals(1, sheet.splitX);
        assertEquals(2, sheet.splitY);
    }

    @Test
    public void anXlsWithFrozenPanesOpensFrozenAtItsSplit() throws Exception {
        File file = new File(context.getCacheDir(), "frozen.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook()) {
            wb.createSheet("Frozen").createFreezePane(1, 2);
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        CVSheet sheet = CalcViewers.open(file).getFilterWorkbook().getSheet(0);
        assertTrue(sheet.isFrozen());
        assertEquals(1, sheet.splitX);
        assertEquals(2, sheet.splitY);
    }

    @Test
    public void aTappedLinkIntoTheWorkbookShowsTheSheetItSelects() throws Exception {
        File file = new File(context.getCacheDir(), "link.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet data = wb.createSheet("Data");
            wb.createSheet("Other");
            org.apache.poi.xssf.usermodel.XSSFHyperlink link = wb.getCreationHelper().createHyperlink(org.apache.poi.common.usermodel.HyperlinkType.DOCUMENT);
            // A link within the workbook to C5 of the second sheet.
            link.setAddress("'Other'!C5");
            // The link covers A1:Z99, so a tap near the middle of the grid lands on it.
            link.setCellReference("A1:Z99");
            data.addHyperlink(link);
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        CalcViewerActivity activity = CalcViewers.open(file);
        // Tapped at the grid's mid-width and mid-height.
        tap(activity.getBookView(), activity.getBookView().getWidth() / 2);
        // A full second of the main looper runs work posted with a delay after the tap.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        FilterWorkbook book = activity.getFilterWorkbook();
        // C5 is zero-based row 4.
        assertEquals(4, book.getSheet(1).getSelection().getActiveRow());
        assertSame(book.getSheet(1), activity.getBookView().activeSheet);
        assertEquals(1, ((TabWidget) activity.findViewById(R.id.calc_sheet_tabs)).getSelectedIndex());
    }

    /** Two sheets, "Data" (a formula on the second sheet in A1) and "Fruit". */
    private File fruitBook() throws Exception {
        File file = new File(context.getCacheDir(), "fruit.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            // A1 of Data reads A1 of Fruit, a sheet that comes after it.
            wb.createSheet("Data").createRow(0).createCell(0).setCellFormula("Fruit!A1");
            wb.createSheet("Fruit").createRow(0).createCell(0).setCellValue("apple");
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        return file;
    }

    /** A sheet with "x" in A1 and "needle" in C5. */
    private File workbook(String name, org.apache.poi.ss.usermodel.Workbook wb) throws Exception {
        File file = new File(context.getCacheDir(), name);
        // try (wb) closes the workbook passed in, so callers must pass a fresh one each time.
        try (wb) {
            // The Data sheet is added after any sheet the caller already created.
            Sheet sheet = wb.createSheet("Data");
            sheet.createRow(0).createCell(0).setCellValue("x");
            sheet.createRow(4).createCell(2).setCellValue("needle");
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        return file;
    }

    /** Types a reference into the go-to dialog and presses OK; false when OK stays disabled. */
    private static boolean goTo(CalcViewerActivity activity, String reference) {
        // The go-to menu item opens a dialog with a text field.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.calc_menu_goto));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.field_input)).setText(reference);
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // OK's enabled state is read before the click, while the dialog is still up.
        boolean enabled = ok.isEnabled();
        ok.performClick();
        // Runs the work the OK click posted.
        ShadowLooper.idleMainLooper();
        return enabled;
    }

    /** The Back key pressed and let go. */
    private static void back(CalcViewerActivity activity) {
        // Both a down and an up are sent, so handlers that act on either one see the key.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Runs the work the key posted.
        ShadowLooper.idleMainLooper();
    }

    /** A second of phone frames: time passes and the window draws, as Robolectric's frames don't. */
    private static void drawFrames(CalcViewerActivity activity) {
        View window = activity.getWindow().getDecorView();
        // 60 rounds of 16 ms make about a second; each round runs the looper, then draws the whole
        // window into a Picture so layout and drawing take place.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            window.draw(new android.graphics.Picture().beginRecording(window.getWidth(), window.getHeight()));
        }
    }


    /** A run's smart tag id is an unsigned int; Office writes 4294967295, above Java's int range. */
    @Test
    public void anXlsxTextBoxWhoseRunHasTheLargestSmartTagIdOpensWithItsText() throws Exception {
        File file = new File(context.getCacheDir(), "smarttag.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet sheet = wb.createSheet("Box");
            org.apache.poi.xssf.usermodel.XSSFTextBox box = sheet.createDrawingPatriarch()
                    .createTextbox(new org.apache.poi.xssf.usermodel.XSSFClientAnchor(0, 0, 0, 0, 1, 1, 4, 6));
            box.setText("Hello box");
            org.openxmlformats.schemas.drawingml.x2006.main.CTRegularTextRun run =
                    box.getTextParagraphs().get(0).getTextRuns().get(0).getXmlObject();
            (run.isSetRPr() ? run.getRPr() : run.addNewRPr()).setSmtId(4294967295L);
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        CVSheet sheet = CalcViewers.open(file).getFilterWorkbook().getSheet(0);
        com.tf.spreadsheet.doc.RichText text = null;
        // Every shape is checked, and the last one whose client text box is RichText is kept.
        for (int i = 0; i < sheet.getEnvironment().size(); i++) {
            if (sheet.getEnvironment().getShape(i).getClientTextbox() instanceof com.tf.spreadsheet.doc.RichText) {
                text = (com.tf.spreadsheet.doc.RichText) sheet.getEnvironment().getShape(i).getClientTextbox();
            }
        }
        assertTrue("the text box's shape has its text", text != null);
        assertEquals("Hello box", text.text);
    }

    private static void tap(View view, int x) {
        long now = SystemClock.uptimeMillis();
        // Tapped at half the view's height.
        float y = view.getHeight() / 2f;
        // A DOWN and an UP 10 ms apart make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }


    private static int darkPixels(View view) {
        // The view must be laid out, because a zero width would make createBitmap fail.
        assertTrue(view.getWidth() > 0);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return darkPixels(bitmap);
    }

    private static int darkPixels(Bitmap bitmap) {
        int dark = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // A pixel counts as dark when its red and green are both below 100 and it is not
                // fully transparent; blue is not checked.
                if (Color.red(p) < 100 && Color.green(p) < 100 && Color.alpha(p) > 0) {
                    dark++;
                }
            }
        }
        return dark;
    }
}
