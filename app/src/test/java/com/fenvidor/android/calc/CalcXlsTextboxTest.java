/*
 * Writes two small .xls books with POI into the cache directory and opens each through
 * CalcViewers.open, which returns only once the viewer has read the workbook. The first test
 * checks that a text box's string and its two font runs reach a shape on sheet 0. The second opens
 * the find bar with a key event and polls until the search moves the active cell.
 */
package com.fenvidor.android.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.common.widget.FinderView;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.format.CellFont;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** .xls files opened in the viewer from an intent: a text box's TXO text reaches its shape; find reads each cell's own text. */
@RunWith(RobolectricTestRunner.class)
public class CalcXlsTextboxTest {

    @Test
    public void anXlsTextBoxKeepsItsTextAndFonts() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        CalcViewers.prepare(context);
        File file = new File(context.getCacheDir(), "box.xls");
        // Resources close in reverse order, so the stream closes before the workbook, and both
        // close after wb.write has filled the file.
        try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            HSSFSheet sheet = wb.createSheet("Box");
            HSSFFont bold = wb.createFont();
            bold.setBold(true);
            HSSFRichTextString text = new HSSFRichTextString("Hello box");
            // applyFont's end index is exclusive, so characters 0 to 4 ("Hello") are bold and the
            // run from index 5 (the space) keeps the default font, giving the two runs checked
            // below.
            text.applyFont(0, 5, bold);
            // The anchor has zero offsets and corner cells at column/row 1,1 and 4,6, so the box
            // spans from B2 to E7.
            sheet.createDrawingPatriarch().createTextbox(new HSSFClientAnchor(0, 0, 0, 0, (short) 1, 1, (short) 4, 6)).setString(text);
            wb.write(out);
        }
        CVSheet sheet = CalcViewers.open(file).getFilterWorkbook().getSheet(0);
        RichText box = null;
        for (int i = 0; i < sheet.getEnvironment().size(); i++) {
            // Shapes without text are skipped; if several held text the last would win, but this
            // sheet has one box.
            if (sheet.getEnvironment().getShape(i).getClientTextbox() instanceof RichText) {
                box = (RichText) sheet.getEnvironment().getShape(i).getClientTextbox();
            }
        }
        assertTrue("the text box's shape has its text", box != null);
        assertEquals("Hello box", box.text);
        // "Hello" in the bold font POI added (BIFF font 5, the book's fifth font: BIFF has no font 4)
        assertEquals(0, box.runs[0].charIndex);
        // A run's formatIndex is looked up in the book's numberFormats list and cast to CellFont
        // to read its weight.
        assertTrue(((CellFont) sheet.getBook().numberFormats.get(box.runs[0].formatIndex)).isBold());
        assertEquals(5, box.runs[1].charIndex);
        assertTrue(!((CellFont) sheet.getBook().numberFormats.get(box.runs[1].formatIndex)).isBold());
    }

    @Test
    public void findSelectsTheXlsCellHoldingTheText() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        CalcViewers.prepare(context);
        File file = new File(context.getCacheDir(), "find.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            HSSFSheet sheet = wb.createSheet("Fruit");
            sheet.createRow(0).createCell(0).setCellValue("apple");
            sheet.createRow(2).createCell(1).setCellValue("banana");
            wb.write(out);
        }
        CalcViewerActivity activity = CalcViewers.open(file);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        FinderView finder = activity.getFinderView();
        finder.setFindKeywordText("banana");
        finder.notifyNext();
        // The selection object is fetched once and read on every poll. waitFor idles the main
        // looper every 50 ms for up to 400 tries, so a search that completes on a later looper
        // turn still counts, and the test fails if B3 ("banana", row 2, column 1) never becomes
        // active.
        SheetSelection selection = activity.getBookView().activeSheet.getSelection();
        CalcViewers.waitFor(() -> selection.getActiveRow() == 2 && selection.getActiveCol() == 1);
    }
}
