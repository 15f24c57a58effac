/*
 * Counts value axes: each start of the element raises chartParams.count on the chart document by
 * one, so after parsing it has grown by the number of value axis elements seen.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * TagValAxAction.
 */
class TagValAxAction extends TagAction {

    // The DrawingMLChartImporter
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     * @param drawingMLChartImporter
     *          the DrawingMLChartImporter
     */
    public TagValAxAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String qName, Attributes attributes) {
        drawingMLChartImporter.chartDoc.chartParams.count++;
    }
}
