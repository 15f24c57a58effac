/*
 * Adds a 2D area series to the current chart group when the element starts, and applies its
 * defaults when it ends. Unlike the 3D action, it sets neither visible nor formulaSource.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.rec.FlagsRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeAreaRecord;

import org.xml.sax.Attributes;

class TagAreaChartAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagAreaChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public void start(String name, Attributes attr) {
        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 6, null);
        
        ChartSeries2 chartSeries = new ChartSeries2(drawingMLChartImporter.chartDoc);
        // The format index comes from chartOrder, which end increments, so each chart element in
        // turn gets the next index.
        chartSeries.formatRecord.index = drawingMLChartImporter.axisInformation.chartOrder;
        chartSeries.setChartType(new ChartTypeAreaRecord());
        chartSeries.dataLabels = new ChartElement(drawingMLChartImporter.chartDoc);
        chartSeries.dataLabels.frame = new FlagsRec();
        
        chartSeries.chartTypeCode = 6;
        drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).addItem(chartSeries);
    }

    @Override
    public void end(String name) {
    	// Default 2D fills and data label visibility are applied at the end, after the child
    	// elements of this chart have been read.
    	drawingMLChartImporter.axisInformation.chartOrder++;
		drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills2D();
		drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }
}
