/*
 * Writes a one-slide deck holding a single column bar chart through POI and opens it in
 * ShowViewerActivity. The slide's shape list must hold a chart host shape that carries a chart
 * copy with one series. The slide's cached picture is drawn onto a white bitmap, which must then
 * have many pure blue pixels and stay white at a point between the bars. Set-up mounts storage and
 * forces PlatformUtil's Dalvik state before each test; tear-down resets that state and closes the
 * activity.
 */
package com.fenvidor.android.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.show.doc.SlideDocument;
import com.sysafen.pdf.nomanland.reader.tools.Device;
import com.tf.common.util.PlatformUtil;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CvChartCopy;
import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xddf.usermodel.XDDFColor;
import org.apache.poi.xddf.usermodel.XDDFShapeProperties;
import org.apache.poi.xddf.usermodel.XDDFSolidFillProperties;
import org.apache.poi.xddf.usermodel.chart.AxisPosition;
import org.apache.poi.xddf.usermodel.chart.BarDirection;
import org.apache.poi.xddf.usermodel.chart.ChartTypes;
import org.apache.poi.xddf.usermodel.chart.XDDFBarChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFChart;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A .pptx slide with a bar chart opened in the viewer: the chart frame becomes a chart host shape
 * whose chart the spreadsheet's DrawingML chart importer read, with its series, and the slide's
 * renderer draws its bars over the slide.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowChartTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Set by the test once the activity is built; tearDown and idleUntil both read it and both
     * allow null.
     */
    private ActivityController<ShowViewerActivity> controller;

    @Before
    public void setUp() throws Exception {
        Device.mount(context);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric runs on the host JVM; the chart branch reads the VM name as Android reports it
        // (Dalvik). The reader class is chosen once, before, as for the other viewer tests.
        assertNotNull(com.tf.show.filter.ShowFormat.PPTX);
        dalvik(1);
    }

    @After
    public void tearDown() throws Exception {
        dalvik(-1);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Writes the static byte field dalvikState directly through reflection (a null receiver, as
     * the field is static). setUp writes 1 and tearDown writes -1, so the value does not carry
     * into later tests.
     */
    private static void dalvik(int state) throws Exception {
        Field field = PlatformUtil.class.getDeclaredField("dalvikState");
        field.setAccessible(true);
        field.setByte(null, (byte) state);
    }

    private File deck() throws Exception {
        File file = new File(context.getCacheDir(), "chart.pptx");
        try (XMLSlideShow ppt = new XMLSlideShow()) {
            XSLFSlide slide = ppt.createSlide();
            XSLFChart chart = ppt.createChart();
            // Worked: 12700 EMU make one point, so the frame spans 720 by 540 points from the
            // slide's top left corner.
            slide.addChart(chart, new Rectangle(0, 0, 720 * 12700, 540 * 12700)); // EMU
            XDDFBarChartData data = (XDDFBarChartData) chart.createData(ChartTypes.BAR,
                    chart.createCategoryAxis(AxisPosition.BOTTOM), chart.createValueAxis(AxisPosition.LEFT));
            data.setBarDirection(BarDirection.COL);
            // The categories are a, b and c with values 2, 5 and 3; the ranges name cells A2:A4
            // and B2:B4, since CellRangeAddress counts rows and columns from zero.
            XDDFChartData.Series series = data.addSeries(
                    XDDFDataSourcesFactory.fromArray(new String[] {"a", "b", "c"}, chart.formatRange(new CellRangeAddress(1, 3, 0, 0)), 0),
                    XDDFDataSourcesFactory.fromArray(new Integer[] {2, 5, 3}, chart.formatRange(new CellRangeAddress(1, 3, 1, 1)), 1));
            series.setTitle("Sales", null);
            series.setShapeProperties(new XDDFShapeProperties());
            // The series fill is pure blue (0, 0, 255), the exact colour the pixel count below
            // compares against.
            series.getShapeProperties().setFillProperties(
                    new XDDFSolidFillProperties(XDDFColor.from(new byte[] {0, 0, (byte) 255})));
            chart.plot(data);
            try (FileOutputStream out = new FileOutputStream(file)) {
                ppt.write(out);
            }
        }
        return file;
    }

    @Test
    public void aSlidesBarChartIsReadIntoItsChartShapeAndDrawn() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(deck()), context, ShowViewerActivity.class);
        controller = Robolectric.buildActivity(ShowViewerActivity.class, intent).setup();
        ShowViewerActivity viewer = controller.get();
        idleUntil(() -> viewer.getSlideController() != null && viewer.getCurrentSlide() != null);

        Slide slide = viewer.getCurrentSlide();
        CVHostControlShape host = null;
        // Walks the whole shape list; if several chart hosts were present, the last one would be
        // kept.
        for (int i = 0; i < slide.getShapeList().size(); i++) {
            IShape shape = slide.getShapeList().getShape(i);
            if (shape instanceof CVHostControlShape) {
                host = (CVHostControlShape) shape;
            }
        }
        assertNotNull("the chart frame becomes a chart host shape", host);
        assertTrue(host.isChartHost());
        CvChartCopy chart = (CvChartCopy) host.getHostControl();
        assertEquals(1, chart.seriesList.size());

        SlideDocument document = viewer.getSlideController().getDocument().slideDocument;
        int slideId = document.getSlideId(0);
        // taken as soon as the cache holds it (a redraw drops it until it is drawn again)
        com.fenvidor.android.show.view.ShowSlidePicture[] cached = new com.fenvidor.android.show.view.ShowSlidePicture[1];
        idleUntil(() -> (cached[0] = viewer.getSlideViewManager().getCachedPicture(slideId)) != null);
        Picture picture = cached[0].getPicture();
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        // Erasing to white first means any pixel the picture leaves untouched reads as Color.WHITE
        // in the check at the end.
        bitmap.eraseColor(Color.WHITE);
        new Canvas(bitmap).drawPicture(picture);
        // the slide's renderer draws the chart's plot: its series' blue bars
        int blue = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == Color.BLUE) {
                    blue++;
                }
            }
        }
        // Only exact Color.BLUE pixels count, so more than 1000 of them means whole bar areas were
        // painted, not a few stray pixels.
        assertTrue("the chart's bars are drawn on the slide", blue > 1000);
        // an embedded chart's area has no fill of its own: the slide shows between the bars
        assertEquals(Color.WHITE, bitmap.getPixel(bitmap.getWidth() * 35 / 100, bitmap.getHeight() / 5));
    }

    /**
     * Runs at most 200 rounds. Each round idles the main looper, draws the current slide view into
     * a throwaway Picture and sleeps 50 ms, so the wait gives up after roughly ten seconds without
     * failing, and the caller's assertions then report the missing state. A last idle runs
     * whatever the final round posted.
     */
    private void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // the slide shown draws a frame, asking for a picture it misses, as on a phone
            android.view.View view = controller == null || controller.get().getSlideController() == null || controller.get().getSlideController().getDocument().slideDocument == null ? null : controller.get().getCurrentSlideView();
            if (view != null) view.draw(new Picture().beginRecording(view.getWidth(), view.getHeight()));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
