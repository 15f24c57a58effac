/*
 * Builds the format for chart up bars: a FontFormat with default up-bar styling and the gap the
 * importer currently holds, stored as xAxis on the last item of the series selected by
 * currentChartGroupIndex.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.FontFormat;

import org.xml.sax.Attributes;

/**
 * TagUpBarsAction.
 */
class TagUpBarsAction extends TagAction {
    // The DrawingMLChartImporter
    private final DrawingMLChartImporter drawingMLChartImporter;

    @Override
    public void start(String qName, Attributes attributes) {
        ChartSeries3 chartSeries = drawingMLChartImporter.chartDoc.getSeries(
                (int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        FontFormat fontFormat = new FontFormat(drawingMLChartImporter.chartDoc);
        drawingMLChartImporter.applyDefaultStyleToUpDownBars(fontFormat, true);
        // The gap copied here is the value held when the element starts; the enclosing up/down
        // bars action writes the gap again at its end when it is nonzero.
        fontFormat.fontProperties.gap = drawingMLChartImporter.axisInformation.upDownBarGap;
        DRMLUtil.getChartSeriesFromEndOfList(chartSeries.items, 1, chartSeries).xAxis = fontFormat;
    }

    /**
     * Constructor.
     */
    public TagUpBarsAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
}
