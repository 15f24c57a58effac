/*
 * Builds the series for a bubbleChart element. On start it sets the group format index to 11 and
 * appends a ChartSeries2 to the current chart group. The series has chart type code 11, is
 * smoothed, has bubble size type 1 and a size ratio of 100, and carries an empty dataLabels
 * element with a FlagsRec frame. Nested tags such as bubbleScale and bubble3D then adjust this
 * last item. On end the action advances chartOrder and applies default data point fills and data
 * label visibility.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.rec.FlagsRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeInfo;

import org.xml.sax.Attributes;

/**
 * bubbleChart
 */
class TagBubbleChartAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagBubbleChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void end(String uri) {
        this.drawingMLChartImporter.axisInformation.chartOrder++;
        this.drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills2D();
        this.drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }

    @Override
    public void start(String uri, Attributes attributes) {
        this.drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 11, null);
        ChartSeries2 series = new ChartSeries2(this.drawingMLChartImporter.chartDoc);
        // The index is taken before end increments chartOrder, so a second chart element gets an
        // index one above the first.
        series.formatRecord.index = this.drawingMLChartImporter.axisInformation.chartOrder;
        ChartTypeInfo chartTypeInfo = new ChartTypeInfo();
        chartTypeInfo.smoothed = true;
        chartTypeInfo.bubbleSizeType = 1;
        chartTypeInfo.bubbleSizeRatio = 100;
        series.setChartType(chartTypeInfo);
        series.chartTypeCode = 11;
        series.dataLabels = new ChartElement(this.drawingMLChartImporter.chartDoc);
        series.dataLabels.frame = new FlagsRec();
        this.drawingMLChartImporter.chartDoc.getSeries(
                (int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).addItem(series);
    }
}
