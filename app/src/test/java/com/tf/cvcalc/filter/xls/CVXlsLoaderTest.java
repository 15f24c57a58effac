package com.tf.cvcalc.filter.xls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvidor.android.common.util.ResolutionHolder;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;
import com.tf.common.awt.GraphicsToolkit;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontManager;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.spreadsheet.filter.FilterContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.poi.hssf.record.DateWindow1904Record;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Name;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A BIFF8 workbook written by Apache POI, read by the .xls loader into the workbook model. */
public class CVXlsLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aWorkbookOnThe1904DateSystemShowsItsDatesFrom1904() throws Exception {
        File file = tmp.newFile("dates.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            DateWindow1904Record dateMode = (DateWindow1904Record) wb.getInternalWorkbook()
                    .findFirstRecordBySid(DateWindow1904Record.sid);
            dateMode.setWindowing((short) 1);
            HSSFCellStyle style = wb.createCellStyle();
            style.setDataFormat(wb.createDataFormat().getFormat("yyyy-mm-dd"));
            HSSFRow row = wb.createSheet("Dates").createRow(0);
            HSSFCell cell = row.createCell(0);
            cell.setCellValue(1.0);
            cell.setCellStyle(style);
            row.createCell(1).setCellValue(12.5);
            wb.write(out);
        }

        FilterWorkbook book = load(file);
        assertTrue(book.getThemeSet().isDate1904());
        // Serial 1 is 1904-01-02 on the 1904 system (1900-01-01 on the 1900 one).
        assertEquals("Dates", book.getSheetAt(0).sheetName);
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
            row.createCell(2).setCellFormula("Price+5");
            row.createCell(3).setCellFormula("IF(A1>1,\"big\",\"small\")");
            wb.write(out);
        }
        FilterWorkbook book = load(file);
        assertEquals(0, book.getCache().findGlobalName("Price"));
        assertEquals("6", book.getSheetAt(0).getDisplayText(0, 1));
        assertEquals("7", book.getSheetAt(0).getDisplayText(0, 2));
        assertEquals("big", book.getSheetAt(0).getDisplayText(0, 3));
    }

    /** Reads the file as the viewer's filter chain does for type 201. */
    private static FilterWorkbook load(File file) throws Exception {
        FontManager.setFontManager(new AndroidFontManager());
        // The engine's unit conversions read the screen resolution the program's start installs.
        GraphicsToolkit toolkit = GraphicsToolkit.instance;
        GraphicsToolkit.instance = new ResolutionHolder();
        GraphicsToolkit.setValue(96);
        try {
            FilterWorkbook book = new FilterWorkbook();
            DocumentSession session = DocumentSession.createSession(file.toURI().toString());
            session.start();
            CVXlsLoader loader = new CVXlsLoader(book, session);
            FilterContext context = new FilterContext();
            context.binary = RoBinary.ofFile(file);
            loader.setFileFilterContext(context);
            assertTrue(loader.doFilter());
            return book;
        } finally {
            GraphicsToolkit.instance = toolkit;
        }
    }
}
