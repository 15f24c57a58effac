/*
 * On a drop-lines element, creates a line format with the default other-line styling and stores it
 * as xAxisLabels on the series found by the current chartOrder.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartLineFormat;

import org.xml.sax.Attributes;

class TagDropLinesAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagDropLinesAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String str, Attributes attributes) {
        ChartLineFormat chartLineFormat = new ChartLineFormat((short) 0);
        this.drawingMLChartImporter.applyDefaultStyleToOtherLines(chartLineFormat.lineRec);
        // The lookup uses chartOrder, which TagDoughnutChartAction.end increments, so the result
        // depends on whether the enclosing chart group's element has already closed.
        this.drawingMLChartImporter.chartDoc.findSeriesByIndex(this.drawingMLChartImporter.axisInformation.chartOrder).xAxisLabels = chartLineFormat;
    }
}
