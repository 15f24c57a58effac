package com.fenvidor.android.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.calcchart.view.chart.CanvasChartView;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.view.ctrl.AxisGroup;

import org.apache.poi.hssf.record.BOFRecord;
import org.apache.poi.hssf.record.RecordBase;
import org.apache.poi.hssf.record.chart.AxisOptionsRecord;
import org.apache.poi.hssf.record.chart.ChartRecord;
import org.apache.poi.hssf.usermodel.HSSFChart;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;

/** An .xls with an embedded bar chart, opened in the viewer from an intent: the chart's substream is read onto the sheet and drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// POI anchors its chart over E11:O33: a screen the grid shows it on
@Config(qualifiers = "w2200dp-h1100dp")
public class CalcXlsChartTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        CalcViewers.prepare(context);
    }

    @Test
    public void anXlsBarChartIsOnItsSheetAndDrawn() throws Exception {
        File file = new File(context.getCacheDir(), "bar.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook()) {
            HSSFSheet sheet = wb.createSheet("Data");
            // POI's bar chart plots A1:A32 over B1:B32 through 3-D references, which need the book's
            // EXTERNSHEET: a formula with a sheet reference makes POI write it
            for (int r = 0; r < 32; r++) {
                sheet.createRow(r).createCell(0).setCellValue(r + 1);
                sheet.getRow(r).createCell(1).setCellValue("c" + r);
            }
            sheet.createRow(40).createCell(0).setCellFormula("Data!A1");
            // POI makes a chart only on an HSSFChart, whose constructor it keeps to itself
            Constructor<HSSFChart> chart = HSSFChart.class.getDeclaredConstructor(HSSFSheet.class, ChartRecord.class);
            chart.setAccessible(true);
            chart.newInstance(sheet, null).createBarChart(wb, sheet);
            // POI types the chart's BOF 20, where Excel writes 0x20 (a chart substream)
            for (RecordBase record : sheet.getSheet().getRecords()) {
                if (record instanceof BOFRecord && ((BOFRecord) record).getType() == 20) {
                    ((BOFRecord) record).setType(BOFRecord.TYPE_CHART);
                }
                // POI sets the date-axis bit of its category axis (AXCEXT grbit 0xFF: a date axis whatever the
                // data), where Excel writes 0xEF over text categories
                if (record instanceof AxisOptionsRecord) {
                    ((AxisOptionsRecord) record).setIsDate(false);
                }
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        CalcViewerActivity activity = CalcViewers.open(file);
        CVSheet sheet = activity.getFilterWorkbook().getSheet(0);
        CVHostControlShape host = null;
        for (int i = 0; i < sheet.getEnvironment().size(); i++) {
            if (sheet.getEnvironment().getShape(i) instanceof CVHostControlShape) {
                host = (CVHostControlShape) sheet.getEnvironment().getShape(i);
            }
        }
        assertTrue("the chart is a shape of the sheet", host != null && host.isChartHost());

        View grid = activity.getBookView();
        Bitmap bitmap = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(bitmap));
        // the bars in Excel's first series colour; A1:A32 rise, so most of them stand past 3/5 of the grid
        int left = 0;
        int right = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == 0xFF9999FF) {
                    left += x < bitmap.getWidth() * 3 / 5 ? 1 : 0;
                    right += x >= bitmap.getWidth() * 3 / 5 ? 1 : 0;
                }
            }
        }
        assertTrue("the grid draws the chart's bars", left > 1000 && right > 2 * left);
        // the category axis shows the category text (B1:B32), as the same chart's .xlsx does
        CanvasChartView view = new CanvasChartView((ChartData) host.getHostControl(), sheet, sheet);
        view.refresh();
        view.drawChart(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)), 0, 0, 600, 400);
        AxisGroup axes = (AxisGroup) view.getControl().getSeriesGroup().getGroupList().getChild(0);
        assertEquals("c0", axes.getAxisList().getItemAt((byte) 0).getText().labels.get(0));
    }
}
