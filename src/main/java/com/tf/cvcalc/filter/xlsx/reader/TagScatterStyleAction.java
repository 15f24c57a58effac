/*
 * Applies a scatter style value to the last series of the current chart group and to the shared
 * axis flags for line visibility, smoothing and marker visibility. The value is tested by several
 * independent checks, not by one switch, so a single value can set both line and marker settings.
 * For example "lineMarker" shows an unsmoothed line and also turns markers on. The code relies on
 * the scatter chart action having created the label element's frame and line format records.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.rec.MarkerFormatRecord;

import org.xml.sax.Attributes;

class TagScatterStyleAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor
     * 
     * @param importer
     */
    public TagScatterStyleAction(DrawingMLChartImporter importer) {
        drawingMLChartImporter = importer;
    }

    @Override
    public void start(String name, Attributes attributes) {
        String strVal = attributes.getValue("val");
        // A missing or empty val leaves every setting untouched.
        if (strVal == null || strVal.length() == 0) {
            return;
        }

        ChartSeries3 chartSer1 = drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        // Takes the series one place from the end of the current chart group's item list, which is
        // the series added most recently.
        ChartSeries2 chartSeries = DRMLUtil.getChartSeriesFromEndOfList(drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).items, 1, chartSer1);

        MarkerFormatRecord markerTemp = chartSeries.dataLabels.shapeInfo;

        if (strVal.equals("line") || strVal.equals("lineMarker")) {
            drawingMLChartImporter.axisInformation.chartLineVisible = true;
            drawingMLChartImporter.axisInformation.chartLineSmooth = false;
            chartSeries.dataLabels.title.linePattern = 0;

        }
        // Smooth styles also set the first frame flag on the series, the same flag the series
        // action uses to record smoothing.
        if (strVal.equals("smoothMarker") || strVal.equals("smooth")) {
            chartSeries.dataLabels.frame.setFirstFlag(true);
            drawingMLChartImporter.axisInformation.chartLineVisible = true;
            drawingMLChartImporter.axisInformation.chartLineSmooth = true;
            chartSeries.dataLabels.title.linePattern = 0;
        }

        // Line-only styles hide markers. The marker record is created if it is absent and is then
        // set to symbol 0, unfilled.
        if (strVal.equals("line") || strVal.equals("smooth")) {
            drawingMLChartImporter.axisInformation.chartMarkerVisible = false;

            if (markerTemp == null) {
                markerTemp = new MarkerFormatRecord();
                chartSeries.dataLabels.shapeInfo = markerTemp;
            }

            chartSeries.dataLabels.shapeInfo.symbol = 0;
            chartSeries.dataLabels.shapeInfo.filled = false;
            chartSeries.dataLabels.shapeInfo.bordered = true;
            chartSeries.dataLabels.shapeInfo.shadowed = true;
        }

        if (strVal.equals("marker") || strVal.equals("lineMarker") || strVal.equals("smoothMarker")) {
            drawingMLChartImporter.axisInformation.chartMarkerVisible = true;

            if (markerTemp == null) {
                markerTemp = new MarkerFormatRecord();
                chartSeries.dataLabels.shapeInfo = markerTemp;
            }
            // An existing non-zero symbol is kept, and only a zero symbol defaults to 1.
            if (chartSeries.dataLabels.shapeInfo.symbol == 0) {

                chartSeries.dataLabels.shapeInfo.symbol = 1;
            }
        }

        // "marker" is the only value that hides the line.
        if (strVal.equals("marker")) {
            drawingMLChartImporter.axisInformation.chartLineVisible = false;
        }

        return;

    }

}
