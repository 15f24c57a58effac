/*
 * Writes small .xls workbooks with Apache POI into a temporary folder, reads each one back through
 * CVXlsLoader and checks the FilterWorkbook it fills. Each test builds its file with POI's user
 * model, one of them also patching the raw BIFF8 record stream inside the compound file. Every
 * test then calls load, which installs a font manager and a 96 dpi resolution holder, runs the
 * loader and restores the previous graphics toolkit. The assertions read display text, defined
 * names, notes, hyperlinks, zoom, the auto filter and comments from the loaded model.
 */
package com.tf.cvcalc.filter.xls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvidor.android.common.util.ResolutionHolder;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;
import com.tf.common.awt.GraphicsToolkit;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontManager;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVCommentInfo;
import com.tf.cvcalc.doc.CommentManager;
import com.tf.cvcalc.doc.SheetAutoFilter;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.filter.FilterContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.poi.hssf.record.DateWindow1904Record;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFComment;
import org.apache.poi.hssf.usermodel.HSSFConditionalFormattingRule;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFHyperlink;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFSheetConditionalFormatting;
import org.apache.poi.ss.usermodel.ComparisonOperator;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A BIFF8 workbook written by Apache POI, read by the .xls loader into the workbook model. */
public class CVXlsLoaderTest {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so the fixed file
     * names never clash between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aWorkbookOnThe1904DateSystemShowsItsDatesFrom1904() throws Exception {
        File file = tmp.newFile("dates.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            DateWindow1904Record dateMode = (DateWindow1904Record) wb.getInternalWorkbook()
                    .findFirstRecordBySid(DateWindow1904Record.sid);
            // Switches the workbook's date system to 1904 by setting its existing DateWindow1904
            // record, which the loader must report through isDate1904.
            dateMode.setWindowing((short) 1);
            HSSFCellStyle style = wb.createCellStyle();
            style.setDataFormat(wb.createDataFormat().getFormat("yyyy-mm-dd"));
            HSSFRow row = wb.createSheet("Dates").createRow(0);
            HSSFCell cell = row.createCell(0);
            // Serial 1 with the yyyy-mm-dd style must be shown as a date, not as the number 1.
            cell.setCellValue(1.0);
            cell.setCellStyle(style);
            // B1 has no date style, so 12.5 must come through as a plain number even on the 1904
            // system.
            row.createCell(1).setCellValue(12.5);
            wb.write(out);
        }

        FilterWorkbook book = load(file);
        // Both the flag and the shown date are checked, because a loader that ignored the record
        // would show 1900-01-01 for A1.
        assertTrue(book.getThemeSet().isDate1904());
        // Serial 1 is 1904-01-02 on the 1904 system (1900-01-01 on the 1900 one).
        assertEquals("Dates", book.getSheetAt(0).sheetName);
        // Row and column are zero-based here: (0, 0) is A1 and (0, 1) is B1.
        assertEquals("1904-01-02", book.getSheetAt(0).getDisplayText(0, 0));
        assertEquals("12.5", book.getSheetAt(0).getDisplayText(0, 1));
    }

    @Test
    public void formulasAndNamesWithoutStoredResultsAreComputed() throws Exception {
        File file = tmp.newFile("formulas.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            HSSFRow row = wb.createSheet("Calc").createRow(0);
            row.createCell(0).setCellValue(2);
            Name price = wb.createName();
            price.setNameName("Price");
            price.setRefersToFormula("Calc!$A$1");
            // POI stores no results: each FORMULA record holds 0 and asks to be calculated on load
            row.createCell(1).setCellFormula("A1*3");
            // "Price" is the defined name for Calc!$A$1, so this formula only works if the loader
            // registers names before it computes the cells.
            row.createCell(2).setCellFormula("Price+5");
            row.createCell(3).setCellFormula("IF(A1>1,\"big\",\"small\")");
            wb.write(out);
        }
        FilterWorkbook book = load(file);
        // Price is the only defined name, so it is found at index 0 of the workbook's name cache.
        assertEquals(0, book.getCache().findGlobalName("Price"));
        // The loader must evaluate each formula itself: A1 holds 2, so A1*3 gives 6, Price+5 gives
        // 7 and IF(2>1, ...) picks "big".
        assertEquals("6", book.getSheetAt(0).getDisplayText(0, 1));
        assertEquals("7", book.getSheetAt(0).getDisplayText(0, 2));
        assertEquals("big", book.getSheetAt(0).getDisplayText(0, 3));
    }

    @Test
    public void sharedFormulaCellsAreComputedFromTheirSharedFormula() throws Exception {
        File file = tmp.newFile("shared.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            HSSFSheet sheet = wb.createSheet("Calc");
            for (int i = 0; i < 2; i++) {
                // Column A gets the values 2 and 3 (i + 2), and column B gets A1*10 and A2*10.
                sheet.createRow(i).createCell(0).setCellValue(i + 2);
                sheet.getRow(i).createCell(1).setCellFormula("A" + (i + 1) + "*10");
            }
            wb.write(out);
        }
        // POI writes no shared formulas: B1 and B2 become tExp to B1, B1 is followed by the
        // SHRFMLA B1:B2 holding tRefN (same row, column -1) * 10
        byte[] shared = { (byte) 0xBC, 4, 19, 0, 0, 0, 1, 0, 1, 1, 0, 2, 9, 0, 0x4C, 0, 0, (byte) 0xFF, (byte) 0xC0, 0x1E, 10, 0, 5 };
        // Collects the Workbook stream again record by record, with the formula records changed
        // and the shared formula inserted.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try (POIFSFileSystem fs = new POIFSFileSystem(file)) {
            // Reads the raw BIFF8 record stream that POI stored in the compound file under the
            // name "Workbook".
            byte[] records = IOUtils.toByteArray(fs.createDocumentInputStream("Workbook"));
            // Each record starts with a 2-byte id and a 2-byte little-endian length, so pos moves
            // on by 4 plus that length; a length of 20 (bytes 20, 0) moves it 24 bytes.
            for (int pos = 0; pos < records.length; pos += 4 + (records[pos + 2] & 0xFF) + ((records[pos + 3] & 0xFF) << 8)) {
                // Record id 6 with a zero high byte selects the FORMULA records, the two cells of
                // column B.
                boolean formula = records[pos] == 6 && records[pos + 1] == 0;
                if (formula) {
                    // Overwrites seven bytes of each FORMULA record's body at offset 24 so that
                    // the cell points at the shared formula described above, without changing the
                    // record's length.
                    System.arraycopy(new byte[] { 5, 0, 1, 0, 0, 1, 0 }, 0, records, pos + 24, 7);
                }
                // The record is copied whole after patching, so every other record stays byte for
                // byte as POI wrote it.
                stream.write(records, pos, 4 + (records[pos + 2] & 0xFF) + ((records[pos + 3] & 0xFF) << 8));
                // The first body byte of a FORMULA record is the low byte of its row, so only row
                // 0 (B1) gets the shared formula record right after it.
                if (formula && records[pos + 4] == 0) {
                    stream.write(shared);
                }
            }
        }
        // Writes a new compound file holding only the patched Workbook stream over the same file,
        // which load then reads.
        try (POIFSFileSystem fs = new POIFSFileSystem(); OutputStream out = new FileOutputStream(file)) {
            fs.createDocument(new ByteArrayInputStream(stream.toByteArray()), "Workbook");
            fs.writeFilesystem(out);
        }
        FilterWorkbook book = load(file);
        // The shared formula multiplies the cell to the left by 10: B1 is 2 * 10 = 20 and B2 is 3
        // * 10 = 30.
        assertEquals("20", book.getSheetAt(0).getDisplayText(0, 1));
        assertEquals("30", book.getSheetAt(0).getDisplayText(1, 1));
    }

    @Test
    public void conditionalFormatsHyperlinksCommentsZoomAndAutoFilterReachTheSheet() throws Exception {
        File file = tmp.newFile("records.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            HSSFSheet sheet = wb.createSheet("Records");
            sheet.createRow(0).createCell(0).setCellValue(3);
            sheet.createRow(1).createCell(0).setCellValue(8);
            HSSFSheetConditionalFormatting formats = sheet.getSheetConditionalFormatting();
            // A "greater than 5" rule on A1:A3 with a red fill, so only the cell holding 8
            // matches.
            HSSFConditionalFormattingRule rule = formats.createConditionalFormattingRule(ComparisonOperator.GT, "5");
            rule.createPatternFormatting().setFillBackgroundColor(IndexedColors.RED.index);
            formats.addConditionalFormatting(new CellRangeAddress[] { CellRangeAddress.valueOf("A1:A3") }, rule);
            HSSFHyperlink link = wb.getCreationHelper().createHyperlink(HyperlinkType.URL);
            link.setAddress("https://example.org/");
            sheet.getRow(0).getCell(0).setHyperlink(link);
            sheet.setZoom(150);
            // A1:A3 becomes the sheet's auto filter range, which the loader must expose through
            // the page setup.
            sheet.setAutoFilter(CellRangeAddress.valueOf("A1:A3"));
            // The anchor puts the comment box from column 2, row 1 to column 4, row 5; the comment
            // itself is attached to A2 below.
            HSSFComment comment = sheet.createDrawingPatriarch().createCellComment(new HSSFClientAnchor(0, 0, 0, 0, (short) 2, 1, (short) 4, 5));
            comment.setString(new HSSFRichTextString("check this"));
            comment.setVisible(true);
            sheet.getRow(1).getCell(0).setCellComment(comment);
            wb.write(out);
        }
        CVSheet sheet = load(file).getSheet(0);
        // the rule "greater than 5" holds for A2 (8), not for A1 (3)
        assertEquals(1, sheet.noteList.collectElements(sheet.getBook(), 0, 1, 0).size());
        // The first test index of 1 gives one element and 0 gives none, matching the existing note
        // that the rule holds for A2 but not A1.
        assertTrue(sheet.noteList.collectElements(sheet.getBook(), 0, 0, 0).isEmpty());
        // The URL hyperlink on A1 must be found at row 0, column 0 with its address unchanged.
        assertEquals("https://example.org/", sheet.sheetProperties.findObjectAt(0, 0).reference);
        // A zoom of 150 percent comes through as a scale factor of 1.5.
        assertEquals(1.5f, sheet.getScale(), 0.001f);
        // A1:A3 covers rows 0 to 2 of column 0.
        assertEquals(new CellRange(0, 0, 2, 0), ((SheetAutoFilter) sheet.getPageSetup()).getFilterRange());
        // the note's shape is the comment of A2, with its text
        CVCommentInfo note = ((CommentManager) sheet.getTableModel()).find(1, 0);
        // setVisible(true) on the POI comment must give a note that is shown.
        assertTrue(note.visible);
        assertEquals("check this", ((RichText) note.shape.getClientTextbox()).text);
        // The note's shape must also be in the sheet's environment, not only referenced from the
        // note.
        assertTrue(sheet.getEnvironment().contains(note.shape));
    }

    @Test
    public void aSheetsOwnNamesBelongToThatSheet() throws Exception {
        File file = tmp.newFile("local.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            // Sheet One's A1 holds 3, which the global Rate refers to.
            wb.createSheet("One").createRow(0).createCell(0).setCellValue(3);
            HSSFRow row = wb.createSheet("Two").createRow(0);
            row.createCell(0).setCellValue(5);
            Name global = wb.createName();
            global.setNameName("Rate");
            global.setRefersToFormula("One!$A$1");
            Name local = wb.createName();
            // Sheet index 1 makes this second "Rate" local to sheet Two, where it refers to Two's
            // A1 holding 5.
            local.setSheetIndex(1);
            local.setNameName("Rate");
            local.setRefersToFormula("Two!$A$1");
            // Rate*2 sits on sheet Two, so the local name wins there: 5 * 2 = 10, where the global
            // one would give 6.
            row.createCell(1).setCellFormula("Rate*2");
            // Setting a print area creates the built-in Print_Area name for sheet index 1.
            wb.setPrintArea(1, "$A$1:$B$1");
            wb.write(out);
        }
        FilterWorkbook book = load(file);
        // Shows that sheet Two's formula takes its own Rate and not the workbook-wide one.
        assertEquals("10", book.getSheetAt(1).getDisplayText(0, 1));
        // a built-in name of the second sheet is that sheet's, as its own names are
        assertEquals(1, book.getCache().getDefinedName(book.getCache().findName("Print_Area", 1)).getSheetIndex());
    }

    @Test
    public void aRichTextStringAndTheCellsAfterItKeepTheirValues() throws Exception {
        File file = tmp.newFile("rich.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            HSSFFont bold = wb.createFont();
            bold.setBold(true);
            HSSFRichTextString rich = new HSSFRichTextString("bold and plain");
            // Characters 0 to 4 ("bold") get the bold font, so the string is stored with
            // formatting runs.
            rich.applyFont(0, 4, bold);
            HSSFRow row = wb.createSheet("Text").createRow(0);
            row.createCell(0).setCellValue(rich);
            row.createCell(1).setCellValue("plain");
            row.createCell(2).setCellValue(4);
            wb.write(out);
        }
        // the shared string's formatting runs follow its characters in the same SST record
        FilterWorkbook book = load(file);
        // The text must come through without the formatting runs mixed in.
        assertEquals("bold and plain", book.getSheetAt(0).getDisplayText(0, 0));
        // The next cells are checked too: if the runs were read wrongly, the strings and values
        // after them would shift.
        assertEquals("plain", book.getSheetAt(0).getDisplayText(0, 1));
        assertEquals("4", book.getSheetAt(0).getDisplayText(0, 2));
    }

    /** Reads the file as the viewer's filter chain does for type 201. */
    private static FilterWorkbook load(File file) throws Exception {
        // Installs the font manager globally before any workbook object is built, so the loader
        // can measure text.
        FontManager.setFontManager(new AndroidFontManager());
        // The engine's unit conversions read the screen resolution the program's start installs.
        GraphicsToolkit toolkit = GraphicsToolkit.instance;
        // The previous toolkit is kept in a local, so the finally block can put it back even when
        // loading fails or an assertion throws.
        GraphicsToolkit.instance = new ResolutionHolder();
        // Gives the resolution holder 96 dpi, the screen resolution the engine's unit conversions
        // read while loading.
        GraphicsToolkit.setValue(96);
        try {
            FilterWorkbook book = new FilterWorkbook();
            // The session is made from the file's URI and started before the loader that uses it
            // is created.
            DocumentSession session = DocumentSession.createSession(file.toURI().toString());
            session.start();
            CVXlsLoader loader = new CVXlsLoader(book, session);
            FilterContext context = new FilterContext();
            // The loader reads the file's bytes from the filter context, so the context must be
            // set before doFilter runs.
            context.binary = RoBinary.ofFile(file);
            loader.setFileFilterContext(context);
            // doFilter reports success as true; a false result fails the test here instead of
            // returning a partly filled book.
            assertTrue(loader.doFilter());
            return book;
        } finally {
            GraphicsToolkit.instance = toolkit;
        }
    }
}
