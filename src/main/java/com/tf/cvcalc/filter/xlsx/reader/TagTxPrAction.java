/*
 * Brackets chart text properties: start puts a fresh DefaultShape into the chart importer's shared
 * shape field, and end hands it to processText and then clears the field. Pivot charts skip both
 * steps.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.DefaultShape;

import org.xml.sax.Attributes;

/**
 * TagTxPrAction.
 */
class TagTxPrAction extends TagAction {

    // The DrawingMLChartImporter
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     */
    public TagTxPrAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void end(String qName) {
        if (drawingMLChartImporter.axisInformation.isPivot) {
            return;
        }

        // Clearing only after processText leaves no shape set once the element closes.
        drawingMLChartImporter.processText();
        drawingMLChartImporter.shape = null;
    }


    @Override
    public void start(String qName, Attributes attributes) {
        if (drawingMLChartImporter.axisInformation.isPivot) {
            return;
        }

        drawingMLChartImporter.shape = new DefaultShape();
    }

}
