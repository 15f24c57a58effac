/*
 * Handles a scatter chart element. On start it marks the current chart group with format code 5,
 * creates a series with type code 5 tagged with the current chart order, and appends that series
 * to the current chart group. On end it advances the chart order and styles the data points, lines
 * and markers, so the next chart element reads a fresh order in its own start.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.rec.FlagsRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeInfo;

import org.xml.sax.Attributes;

class TagScatterChartAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor
     * 
     * @param importer
     */
    public TagScatterChartAction(DrawingMLChartImporter importer) {
        drawingMLChartImporter = importer;
    }

    @Override
    public void end(String name) {

        // Incremented only on end, so child tags handled in between still see the order this chart
        // was created with.
        drawingMLChartImporter.axisInformation.chartOrder++;
        // applies the Default Style To All the datapoint
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Lines_Markers();

    }

    @Override
    public void start(String name, Attributes attributes) {

        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 5, null);

        ChartSeries2 tempChart = new ChartSeries2(drawingMLChartImporter.chartDoc);
        tempChart.formatRecord.index = drawingMLChartImporter.axisInformation.chartOrder;

        tempChart.setChartType(new ChartTypeInfo());
        tempChart.chartTypeCode = 5;

        // The label element gets empty frame flags and line format records because the scatter
        // style action writes to both without checking for null.
        tempChart.dataLabels = new ChartElement(drawingMLChartImporter.chartDoc);
        tempChart.dataLabels.frame = new FlagsRec();
        tempChart.dataLabels.title = new LineFormatRec();
        drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).addItem(tempChart);

    }

}
