/*
 * Tests write small workbooks with Apache POI, open them in the viewer and check how the imported
 * sheet model reports cell formats. They cover wrap, lock and merge flags, merged ranges,
 * conditional formatting rules and how the grid draws them, and number formats. Every test saves
 * to the cache directory, opens the file through CalcViewers.open and reads the first sheet back
 * from getFilterWorkbook. Rules are checked through the sheet's noteList, whose collectElements is
 * asked which rules apply to one cell.
 */
package com.fenvidor.android.calc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ChartModel;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.PatternFormatting;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFConditionalFormattingRule;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFSheetConditionalFormatting;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The cell-format flags the .xls and .xlsx importers set, as the viewer's model reads them. */
@RunWith(RobolectricTestRunner.class)
public class CalcCellFormatTest {
    /**
     * Supplies the cache directory that the written files go into.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        // Each test starts from the viewer setup that prepare makes for this context.
        CalcViewers.prepare(context);
    }

    @Test
    public void wrapMergeAndLockReadTheSameFromAnXlsAndAnXlsx() throws Exception {
        // An HSSF and an XSSF workbook get identical content, so any difference between the two
        // importers fails the loop.
        for (Workbook wb : new Workbook[] {new HSSFWorkbook(), new XSSFWorkbook()}) {
            // The extension follows the format, so the two passes write separate files.
            File file = new File(context.getCacheDir(), wb instanceof HSSFWorkbook ? "flags.xls" : "flags.xlsx");
            Sheet sheet = wb.createSheet("Flags");
            Row row = sheet.createRow(0);
            row.createCell(0).setCellValue("plain");
            // Only B1 gets wrap text.
            CellStyle wrap = wb.createCellStyle();
            wrap.setWrapText(true);
            row.createCell(1).setCellValue("a long wrapped text");
            row.getCell(1).setCellStyle(wrap);
            // Only C1 is unlocked; every other cell keeps the default style, which is locked.
            CellStyle unlocked = wb.createCellStyle();
            unlocked.setLocked(false);
            row.createCell(2).setCellValue("open");
            row.getCell(2).setCellStyle(unlocked);
            sheet.createRow(2).createCell(0).setCellValue("merged");
            // Row 2, columns 0 to 1, is the merged range A3:B3.
            sheet.addMergedRegion(new CellRangeAddress(2, 2, 0, 1));
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
            // The workbook is closed by hand after writing, since it was not opened in a try.
            wb.close();

            // The viewer reads the file just written, not the POI objects.
            CVSheet read = CalcViewers.open(file).getFilterWorkbook().getSheet(0);
            // The file name labels each assertion, so a failure tells which format broke.
            String name = file.getName();
            // A1 has no style of its own, so it must report the defaults: locked, not merged and
            // not wrapped.
            assertTrue(name, read.getCellFormat(0, 0).isLocked());
            assertFalse(name, read.getCellFormat(0, 0).isMerged());
            assertFalse(name, read.getCellFormat(0, 0).isWrapText());
            assertTrue(name, read.getCellFormat(0, 1).isWrapText());
            // Wrap text must not turn on shrink-to-fit as well.
            assertFalse(name, read.getCellFormat(0, 1).isShrinkToFit());
            assertFalse(name, read.getCellFormat(0, 2).isLocked());
            // B3 is the second cell of the merged A3:B3, so merged must be reported for cells
            // other than the top-left one too.
            assertTrue(name, read.getCellFormat(2, 1).isMerged());
        }
    }

    @Test
    public void anXlsxMergeOverTwoColumnsDownToRow65536IsRead() throws Exception {
        // the importer takes rows 1 to 65536 as the whole column of an older sheet
        File file = new File(context.getCacheDir(), "columns.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet sheet = wb.createSheet("Merged");
            sheet.createRow(0).createCell(0).setCellValue("merged");
            // Zero-based rows 0 to 65535 are rows 1 to 65536, across columns A and B.
            sheet.addMergedRegion(new CellRangeAddress(0, 65535, 0, 1));
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }

        CVSheet read = CalcViewers.open(file).getFilterWorkbook().getSheet(0);
        // The range found at row 0, column 1 must keep last column 1 and last row 65535, neither
        // cut down nor widened.
        assertEquals(1, read.autoFilters.getRangeAt(0, 1).lastCol);
        assertEquals(65535, read.autoFilters.getRangeAt(0, 1).lastRow);
    }

    @Test
    public void containsTextAndNotBlankRulesApplyOnlyToTheMatchingCells() throws Exception {
        // the formulas Excel writes for a "contains text" rule and the importer's not-blank test
        File file = new File(context.getCacheDir(), "rules.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet sheet = wb.createSheet("Rules");
            // A1 contains ab and A2 does not; B1 is filled and B2 is left blank.
            sheet.createRow(0).createCell(0).setCellValue("xaby");
            sheet.getRow(0).createCell(1).setCellValue("filled");
            sheet.createRow(1).createCell(0).setCellValue("zz");
            XSSFSheetConditionalFormatting cf = sheet.getSheetConditionalFormatting();
            // Each pair is a rule formula and the range it covers: one rule on A1:A2 and one on
            // B1:B2.
            for (String[] rule : new String[][] {{"NOT(ISERROR(SEARCH(\"ab\",A1)))", "A1:A2"}, {"NOT(ISBLANK(B1))", "B1:B2"}}) {
                XSSFConditionalFormattingRule r = cf.createConditionalFormattingRule(rule[0]);
                // Each rule gets a font format, so it has a format to apply when it matches.
                r.createFontFormatting().setFontColorIndex((short) 10);
                cf.addConditionalFormatting(new CellRangeAddress[] {CellRangeAddress.valueOf(rule[1])}, r);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }

        CVSheet read = CalcViewers.open(file).getFilterWorkbook().getSheet(0);
        ChartModel rules = read.noteList;
        // collectElements is given the row, then the column: A1 and B1 match their rules, while A2
        // and B2 match none.
        assertEquals(1, rules.collectElements(read.getWorkbook(), 0, 0, 0).size());
        assertEquals(0, rules.collectElements(read.getWorkbook(), 0, 1, 0).size());
        assertEquals(1, rules.collectElements(read.getWorkbook(), 0, 0, 1).size());
        assertEquals(0, rules.collectElements(read.getWorkbook(), 0, 1, 1).size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGridPaintsARuleFillOnTheMatchingCellOnlyAndTextInItsFontColour() throws Exception {
        File file = new File(context.getCacheDir(), "fill.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet sheet = wb.createSheet("Rules");
            // A1 contains ab and should get the rule's fill; A2 does not match and keeps its own
            // style.
            sheet.createRow(0).createCell(0).setCellValue("xaby");
            sheet.createRow(1).createCell(0).setCellValue("zzzz");
            org.apache.poi.ss.usermodel.Font blue = wb.createFont();
            blue.setColor(IndexedColors.BLUE.getIndex());
            CellStyle blueText = wb.createCellStyle();
            blueText.setFont(blue);
            // A2's style has a blue font, which must show through because no rule applies to A2.
            sheet.getRow(1).getCell(0).setCellStyle(blueText);
            XSSFSheetConditionalFormatting cf = sheet.getSheetConditionalFormatting();
            XSSFConditionalFormattingRule r = cf.createConditionalFormattingRule("NOT(ISERROR(SEARCH(\"ab\",A1)))");
            PatternFormatting fill = r.createPatternFormatting();
            // A solid red foreground fill, so the matching cell paints as plain red.
            fill.setFillPattern(PatternFormatting.SOLID_FOREGROUND);
            fill.setFillForegroundColor(IndexedColors.RED.getIndex());
            cf.addConditionalFormatting(new CellRangeAddress[] {CellRangeAddress.valueOf("A1:A2")}, r);
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }

        CalcViewerActivity activity = CalcViewers.open(file);
        // The pane from getSheetView(3) is drawn into a bitmap of its own size.
        View pane = activity.getBookView().getSheetView(3);
        Bitmap bitmap = Bitmap.createBitmap(pane.getWidth(), pane.getHeight(), Bitmap.Config.ARGB_8888);
        pane.draw(new Canvas(bitmap));
        // the right end of A1 and of A2, clear of their text
        int x = activity.getBookView().layout.getColumnPixels(0, false) - 4;
        // The height of row 1 in pixels; h / 2 and h + h / 2 are then the vertical middles of rows
        // 1 and 2.
        int h = activity.getBookView().layout.getRowPixels(0, false);
        // The middle of A1's right end shows the rule's red.
        assertEquals(Color.RED, bitmap.getPixel(x, h / 2));
        // The same spot in A2 stays white, so the rule's fill did not spread to the cell that does
        // not match.
        assertEquals(Color.WHITE, bitmap.getPixel(x, h + h / 2));
        int blueText = 0;
        // Scans every pixel row of A2, left of x, for pixels that are clearly blue.
        for (int y = h; y < 2 * h; y++) {
            for (int i = 0; i < x; i++) {
                int p = bitmap.getPixel(i, y);
                // A pixel counts as blue when its blue channel is above 150 and its red and green
                // are both below 100.
                blueText += Color.blue(p) > 150 && Color.red(p) < 100 && Color.green(p) < 100 ? 1 : 0;
            }
        }
        assertTrue("A2's text is drawn in its font's blue", blueText > 10);
    }

    @Test
    public void aTopTenPercentRuleOverAColumnWithoutNumbersMatchesNoCell() throws Exception {
        // no numeric cell under the rule, so its share of them is empty
        File file = new File(context.getCacheDir(), "top10.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet sheet = wb.createSheet("Rules");
            sheet.createRow(0).createCell(0).setCellValue("none");
            sheet.createRow(1).createCell(0).setCellValue("yet");
            // The rule is written straight into the worksheet's XML as a top-ten type with percent
            // set and rank 10, meaning the top 10 percent of A1:A2.
            org.openxmlformats.schemas.spreadsheetml.x2006.main.CTConditionalFormatting cf =
                    sheet.getCTWorksheet().addNewConditionalFormatting();
            cf.setSqref(java.util.Collections.singletonList("A1:A2"));
            org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCfRule rule = cf.addNewCfRule();
            rule.setType(org.openxmlformats.schemas.spreadsheetml.x2006.main.STCfType.TOP_10);
            rule.setPercent(true);
            rule.setRank(10);
            rule.setPriority(1);
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }

        CVSheet read = CalcViewers.open(file).getFilterWorkbook().getSheet(0);
        // Both cells hold text, so asking which rules apply to A1 returns none.
        assertEquals(0, read.noteList.collectElements(read.getWorkbook(), 0, 0, 0).size());
    }

    @Test
    public void anXlsxNumberFormatWithAnAmpersandShowsTheAmpersand() throws Exception {
        // the styles part holds the format code as "R&amp;D "0
        File file = new File(context.getCacheDir(), "amp.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet sheet = wb.createSheet("Formats");
            CellStyle style = wb.createCellStyle();
            // The format puts the literal R&D and a space before the number; the quotes make the
            // ampersand plain text, not a format code.
            style.setDataFormat(wb.createDataFormat().getFormat("\"R&D \"0"));
            sheet.createRow(0).createCell(0).setCellValue(12);
            sheet.getRow(0).getCell(0).setCellStyle(style);
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }

        CVSheet read = CalcViewers.open(file).getFilterWorkbook().getSheet(0);
        // 12 under that format shows the ampersand as a plain character, not as an XML entity.
        assertEquals("R&D 12", read.getDisplayText(0, 0));
    }
}
