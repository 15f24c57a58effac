/*
 * Reacts to the start of an fmtId element during chart import by checking the pivot flag held in
 * the importer's shared axis information; nothing is written to the chart.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * Action of fmtId.
 */
class TagFmtIdAction extends TagAction {
    /** Drawing Importer */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constuctor
     * 
     * @param drawingMLChartImporter
     */
    public TagFmtIdAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String qName, Attributes attributes) {
    	if(drawingMLChartImporter.axisInformation.isPivot) {
    	}
    }

}
