package com.fenvidor.android.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.calcchart.view.chart.CanvasChartView;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.view.ctrl.CompositeController;
import com.tf.cvchart.view.ctrl.ErrorBarCtrl;
import com.tf.cvchart.view.ctrl.PieShapeCtrl;
import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.render.BubbleRenderer;
import com.tf.cvchart.view.ctrl.render.ConnectorRenderer;
import com.tf.cvchart.view.ctrl.render.DoughnutRenderer;
import com.tf.cvchart.view.ctrl.render.RingRenderer;
import com.tf.cvchart.view.ctrl.render.Shape3DRenderer;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xddf.usermodel.XDDFColor;
import org.apache.poi.xddf.usermodel.XDDFShapeProperties;
import org.apache.poi.xddf.usermodel.XDDFSolidFillProperties;
import org.apache.poi.xddf.usermodel.chart.AxisPosition;
import org.apache.poi.xddf.usermodel.chart.BarDirection;
import org.apache.poi.xddf.usermodel.chart.BarGrouping;
import org.apache.poi.xddf.usermodel.chart.ChartTypes;
import org.apache.poi.xddf.usermodel.chart.Grouping;
import org.apache.poi.xddf.usermodel.chart.Shape;
import org.apache.poi.xddf.usermodel.chart.XDDFArea3DChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFBar3DChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory;
import org.apache.poi.xssf.usermodel.XSSFChart;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.xmlbeans.XmlCursor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTBarChart;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTBarSer;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTBubbleChart;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTBubbleSer;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTDLbls;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTPlotArea;
import org.openxmlformats.schemas.drawingml.x2006.chart.STBarDir;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import javax.xml.namespace.QName;

/** A workbook's 3D column and area charts, its bubble chart, an area chart with columns on its axes and a doughnut, opened in the viewer from an intent, built and drawn by the chart view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Calc3DChartTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        CalcViewers.prepare(context);
    }

    @Test
    public void a3DCylinderChartBuildsItsPlotWithTheCylinderRendererAndDraws() throws Exception {
        CanvasChartView view = open(ChartTypes.BAR3D);
        // A cylinder is the round, untapered 3D shape: the two-ring renderer, not the box.
        assertTrue("the plot of a 3D cylinder chart lays out cylinders", find(view.getControl(), PlotAreaNode.class).renderer instanceof RingRenderer);
        // the layout sets up the 3D view from the chart's 3-D record, so the red cylinders project into the plot
        assertTrue("the cylinders are drawn", red(view) > 5000);
    }

    @Test
    public void a3DStackedColumnChartStandsEachSeriesOnTheOneBelow() throws Exception {
        CanvasChartView view = open(ChartTypes.BAR3D, BarGrouping.STACKED, Shape.BOX);
        Shape3DRenderer boxes = (Shape3DRenderer) find(view.getControl(), PlotAreaNode.class).renderer;
        assertTrue("the boxes are drawn", red(view) > 2000);
        // each box of the second series starts at the top of the first series' box (its points 0-3
        // are its base, 4-7 its top), not at the category axis
        for (int point = 0; point < 3; point++) {
            assertEquals(boxes.polygons[0][point].getPoint(4).y, boxes.polygons[1][point].getPoint(0).y, 0.01);
        }
        // a stacked pyramid narrows up the whole stack: the second series' pyramid, standing on the
        // first one's top (its points 4-7), ends narrower than it (the same values gave both one width);
        // on a percent-stacked chart, too
        for (BarGrouping grouping : new BarGrouping[] {BarGrouping.STACKED, BarGrouping.PERCENT_STACKED}) {
            view = open(ChartTypes.BAR3D, grouping, Shape.PYRAMID);
            assertTrue("the pyramids are drawn", red(view) > 1000);
            Shape3DRenderer pyramids = (Shape3DRenderer) find(view.getControl(), PlotAreaNode.class).renderer;
            for (int point = 0; point < 3; point++) {
                double below = pyramids.polygons[0][point].getPoint(5).x - pyramids.polygons[0][point].getPoint(4).x;
                assertTrue(below > 0.01);
                assertTrue(pyramids.polygons[1][point].getPoint(5).x - pyramids.polygons[1][point].getPoint(4).x < below - 0.01);
            }
        }
    }

    @Test
    public void a3DAreaChartDrawsItsFilledSlab() throws Exception {
        CanvasChartView view = open(ChartTypes.AREA3D);
        assertTrue(find(view.getControl(), PlotAreaNode.class).renderer instanceof ConnectorRenderer);
        // the slab's faces are filled in the series' red, not only outlined
        assertTrue("the area is filled", red(view) > 20000);
        // a stacked one stands each series on the one below: the second slab's lowest point at each
        // category is the first one's highest, not the axis
        view = open(ChartTypes.AREA3D, BarGrouping.STACKED, null);
        assertTrue("the stacked area is filled", red(view) > 10000);
        Shape3DRenderer slabs = (Shape3DRenderer) find(view.getControl(), PlotAreaNode.class).renderer;
        for (int point = 0; point < 3; point++) {
            double top = Double.NEGATIVE_INFINITY;
            double base = Double.POSITIVE_INFINITY;
            for (int i = 0; i < 4; i++) {
                top = Math.max(top, slabs.polygons[0][point].getPoint(i).y);
                base = Math.min(base, slabs.polygons[1][point].getPoint(i).y);
            }
            assertEquals(top, base, 0.01);
        }
    }

    @Test
    public void aBubbleChartOpensAndDrawsItsBubbles() throws Exception {
        // the plot area had no renderer for chart type code 11, so only the axes drew
        CanvasChartView view = open(null);
        assertTrue(find(view.getControl(), PlotAreaNode.class).renderer instanceof BubbleRenderer);
        assertTrue("the bubbles are drawn", red(view) > 2000);
    }

    @Test
    public void anAreaChartWithValueLabelsAndColumnsOnItsAxesOpens() throws Exception {
        // the columns' chart group joins the area's axis group; the data-label pass at the
        // columns' end looked their chart group up by its index among the axis groups and threw
        CanvasChartView view = open(ChartTypes.AREA);
        assertTrue("the area is filled", red(view) > 10000);
    }

    @Test
    public void aDoughnutChartDrawsItsRing() throws Exception {
        // the plot gave the doughnut (type code 8: its hole size is the pie record's explosion)
        // the pie renderer, which drew a full disc
        CanvasChartView view = open(ChartTypes.DOUGHNUT);
        PlotAreaNode plot = find(view.getControl(), PlotAreaNode.class);
        assertTrue(plot.renderer instanceof DoughnutRenderer);
        assertTrue("the ring is drawn", red(view) > 20000);
        double sweep = 0;
        for (ViewNode child : plot.getChildren()) {
            sweep += ((PieShapeCtrl) child).innerRadius;
        }
        assertEquals("the sectors go once round the ring", 360, sweep, 0.5);
    }

    @Test
    public void aColumnChartsStandardErrorBarsReachOneStandardErrorAboveEachPoint() throws Exception {
        // the standard error of 2, 3 and 4 is sqrt((4 + 9 + 16) / (2 * 3)), as Excel draws it; the
        // bars reached only half of it
        CanvasChartView view = open(ChartTypes.BAR);
        ErrorBarCtrl bars = find(view.getControl(), ErrorBarCtrl.class);
        double standardError = Math.sqrt(29 / 6.0);
        for (int point = 0; point < 3; point++) {
            assertEquals(point + 2 + standardError, bars.errorValues[point], 1e-9);
        }
    }

    /**
     * Opens a workbook with a chart of the type (3D: a bar chart of cylinders; null: a bubble chart,
     * which POI's ChartTypes lacks; a 2D area chart with columns on its axes; a 2D column chart with standard error bars; a doughnut, without axes) over three red points.
     */
    private CanvasChartView open(ChartTypes type) throws Exception {
        return open(type, null, Shape.CYLINDER);
    }

    /** As open(type); a 3D bar chart is one of the shape; a 3D bar or area chart with a grouping has a second series of the same values. */
    private CanvasChartView open(ChartTypes type, BarGrouping grouping, Shape shape) throws Exception {
        File file = new File(context.getCacheDir(), type + "" + grouping + shape + ".xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet sheet = wb.createSheet("Data");
            for (int r = 0; r < 3; r++) {
                Row row = sheet.createRow(r);
                row.createCell(0).setCellValue("c" + r);
                row.createCell(1).setCellValue(r + 2);
            }
            XSSFDrawing drawing = sheet.createDrawingPatriarch();
            XSSFChart chart = drawing.createChart(drawing.createAnchor(0, 0, 0, 0, 3, 0, 9, 15));
            if (type == null) {
                addBubbles(chart);
            } else {
                XDDFChartData data = type == ChartTypes.DOUGHNUT ? chart.createData(type, null, null) : chart.createData(type,
                        chart.createCategoryAxis(AxisPosition.BOTTOM), chart.createValueAxis(AxisPosition.LEFT));
                if (data instanceof XDDFBar3DChartData) {
                    ((XDDFBar3DChartData) data).setBarDirection(BarDirection.COL);
                    ((XDDFBar3DChartData) data).setShape(shape);
                    if (grouping != null) {
                        ((XDDFBar3DChartData) data).setBarGrouping(grouping);
                    }
                } else if (grouping != null) {
                    ((XDDFArea3DChartData) data).setGrouping(Grouping.valueOf(grouping.name()));
                }
                if (grouping != null) {
                    data.addSeries(XDDFDataSourcesFactory.fromStringCellRange(sheet, new CellRangeAddress(0, 2, 0, 0)),
                            XDDFDataSourcesFactory.fromNumericCellRange(sheet, new CellRangeAddress(0, 2, 1, 1)));
                }
                XDDFChartData.Series s = data.addSeries(
                        XDDFDataSourcesFactory.fromStringCellRange(sheet, new CellRangeAddress(0, 2, 0, 0)),
                        XDDFDataSourcesFactory.fromNumericCellRange(sheet, new CellRangeAddress(0, 2, 1, 1)));
                s.setShapeProperties(new XDDFShapeProperties());
                s.getShapeProperties().setFillProperties(new XDDFSolidFillProperties(XDDFColor.from(new byte[] {(byte) 255, 0, 0})));
                chart.plot(data);
                if (type == ChartTypes.DOUGHNUT) {
                    // a hole of half the diameter, as Excel writes it (POI's setter needs a schema type the lite jar lacks)
                    XmlCursor c = chart.getCTChart().getPlotArea().getDoughnutChartArray(0).newCursor();
                    c.toEndToken();
                    c.beginElement(new QName("http://schemas.openxmlformats.org/drawingml/2006/chart", "holeSize"));
                    c.insertAttributeWithValue("val", "50");
                    c.dispose();
                }
                if (type == ChartTypes.AREA) {
                    addLabelsAndColumns(chart.getCTChart().getPlotArea());
                }
                if (type == ChartTypes.BAR) {
                    addStandardErrorBars(chart.getCTChart().getPlotArea().getBarChartArray(0).getSerArray(0));
                }
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        CalcViewerActivity activity = CalcViewers.open(file);
        CVSheet sheet = activity.getFilterWorkbook().getSheet(0);
        ChartData chart = null;
        for (int i = 0; chart == null && i < sheet.getEnvironment().size(); i++) {
            if (sheet.getEnvironment().getShape(i) instanceof CVHostControlShape) {
                chart = (ChartData) ((CVHostControlShape) sheet.getEnvironment().getShape(i)).getHostControl();
            }
        }
        CanvasChartView view = new CanvasChartView(chart, sheet, sheet);
        view.refresh();
        return view;
    }

    /**
     * A bubble chart as Excel writes it (one series, points and sizes 2, 3, 4, red, over two value
     * axes), built on POI's chart schema, as POI's bubble chart data has no writer on the lite schemas.
     */
    private static void addBubbles(XSSFChart chart) {
        long x = chart.createValueAxis(AxisPosition.BOTTOM).getId();
        long y = chart.createValueAxis(AxisPosition.LEFT).getId();
        CTBubbleChart bubbles = chart.getCTChart().getPlotArea().addNewBubbleChart();
        bubbles.addNewVaryColors().setVal(false);
        CTBubbleSer ser = bubbles.addNewSer();
        ser.addNewIdx().setVal(0);
        ser.addNewOrder().setVal(0);
        ser.addNewSpPr().addNewSolidFill().addNewSrgbClr().setVal(new byte[] {(byte) 255, 0, 0});
        ser.addNewXVal().addNewNumRef().setF("Data!$B$1:$B$3");
        ser.addNewYVal().addNewNumRef().setF("Data!$B$1:$B$3");
        ser.addNewBubbleSize().addNewNumRef().setF("Data!$B$1:$B$3");
        ser.addNewBubble3D().setVal(false);
        bubbles.addNewAxId().setVal(x);
        bubbles.addNewAxId().setVal(y);
    }

    /** Value labels on the area's series, and a column chart of the same values on the area's axes. */
    private static void addLabelsAndColumns(CTPlotArea plot) {
        CTDLbls labels = plot.getAreaChartArray(0).getSerArray(0).addNewDLbls();
        labels.addNewShowLegendKey().setVal(false);
        labels.addNewShowVal().setVal(true);
        labels.addNewShowCatName().setVal(false);
        labels.addNewShowSerName().setVal(false);
        labels.addNewShowPercent().setVal(false);
        labels.addNewShowBubbleSize().setVal(false);
        CTBarChart columns = plot.addNewBarChart();
        columns.addNewBarDir().setVal(STBarDir.COL);
        CTBarSer ser = columns.addNewSer();
        ser.addNewIdx().setVal(1);
        ser.addNewOrder().setVal(1);
        ser.addNewVal().addNewNumRef().setF("Data!$B$1:$B$3");
        columns.addNewAxId().setVal(plot.getCatAxArray(0).getAxId().getVal());
        columns.addNewAxId().setVal(plot.getValAxArray(0).getAxId().getVal());
    }

    /** Plus error bars of one standard error on the series' values. */
    private static void addStandardErrorBars(CTBarSer ser) {
        XmlCursor c = ser.addNewErrBars().newCursor();
        c.toEndToken();
        for (String[] element : new String[][] {{"errDir", "y"}, {"errBarType", "plus"}, {"errValType", "stdErr"}}) {
            c.beginElement(new QName("http://schemas.openxmlformats.org/drawingml/2006/chart", element[0]));
            c.insertAttributeWithValue("val", element[1]);
            c.toNextToken();
        }
        c.dispose();
    }

    /** Draws the chart at 400 x 300 and counts its red pixels. */
    private static int red(CanvasChartView view) {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        view.drawChart(new Canvas(bitmap), 0, 0, 400, 300);
        int red = 0;
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 400; x++) {
                int p = bitmap.getPixel(x, y);
                red += Color.red(p) > 200 && Color.green(p) < 60 && Color.blue(p) < 60 ? 1 : 0;
            }
        }
        return red;
    }

    /** The first node of the type in the view tree, depth first. */
    private static <T extends ViewNode> T find(ViewNode node, Class<T> type) {
        if (type.isInstance(node)) {
            return type.cast(node);
        }
        if (node instanceof CompositeController) {
            for (ViewNode child : ((CompositeController) node).getChildren()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
