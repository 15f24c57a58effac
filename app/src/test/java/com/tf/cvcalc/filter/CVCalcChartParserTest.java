package com.tf.cvcalc.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenvidor.android.common.util.ResolutionHolder;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;
import com.tf.common.awt.GraphicsToolkit;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontManager;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.cvcalc.filter.xls.CVXlsLoader;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.rec.charttype.ChartTypeBarRecord;
import com.tf.spreadsheet.filter.FilterContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;

import org.apache.poi.hssf.record.chart.ChartRecord;
import org.apache.poi.hssf.usermodel.HSSFChart;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The chart substream of a bar chart written by Apache POI, read by the .xls chart reader into the chart model. */
public class CVCalcChartParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aBarChartSubstreamReadsAsABarGroupWithItsSeriesValues() throws Exception {
        File file = tmp.newFile("chart.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            HSSFSheet sheet = wb.createSheet("Data");
            // POI's bar chart plots A1:A32 as the values and B1:B32 as the categories, through 3-D
            // references, which a workbook resolves through its EXTERNSHEET (written for Data!A1)
            for (int r = 0; r < 32; r++) {
                sheet.createRow(r).createCell(0).setCellValue(r * 10 + 5);
                sheet.getRow(r).createCell(1).setCellValue("c" + r);
            }
            sheet.createRow(40).createCell(0).setCellFormula("Data!A1");
            // POI builds the chart records through an instance whose constructor is private
            Constructor<HSSFChart> maker = HSSFChart.class.getDeclaredConstructor(HSSFSheet.class, ChartRecord.class);
            maker.setAccessible(true);
            maker.newInstance(sheet, null).createBarChart(wb, sheet);
            wb.write(out);
        }
        byte[] stream;
        try (InputStream in = new FileInputStream(file); POIFSFileSystem fs = new POIFSFileSystem(in)) {
            stream = fs.createDocumentInputStream("Workbook").readAllBytes();
        }
        // the chart substream starts at the BOF that is neither the globals' (5) nor the worksheet's (0x10);
        // POI writes its type as 20
        int bof = -1;
        for (int pos = 0; pos + 4 <= stream.length; pos += 4 + ((stream[pos + 2] & 0xff) | (stream[pos + 3] & 0xff) << 8)) {
            int type = (stream[pos] & 0xff) | (stream[pos + 1] & 0xff) << 8;
            int dt = (stream[pos + 6] & 0xff) | (stream[pos + 7] & 0xff) << 8;
            if (type == 0x0809 && dt != 0x05 && dt != 0x10) {
                bof = pos;
                break;
            }
        }
        assertTrue(bof > 0);

        FontManager.setFontManager(new AndroidFontManager());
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

            CVSheet sheet = (CVSheet) book.getSheetAt(0);
            ChartData chart = new CVCalcChartParser(session, sheet, false)
                    .parse(new ByteArrayInputStream(stream, bof, stream.length - bof), null);

            assertEquals(1, chart.getCellCount());
            assertEquals(1, chart.seriesList.size());
            assertTrue(chart.getSeries(0).getItem(0).chartType instanceof ChartTypeBarRecord);
            // the series' values: the reference with AI id 1, which the chart model keeps in shadowFormat
            Double[] values = chart.getCategoryValues(0);
            assertNotNull(values);
            assertEquals(32, values.length);
            assertEquals(5.0, values[0], 0.0);
            assertEquals(315.0, values[31], 0.0);
        } finally {
            GraphicsToolkit.instance = toolkit;
        }
    }
}
