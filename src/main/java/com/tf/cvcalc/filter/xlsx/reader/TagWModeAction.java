/*
 * Records the width mode of a layout: isWEdge becomes true for val "edge" and false for val
 * "factor".
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * TagWModeAction.
 */
class TagWModeAction extends TagAction {
    
    // The DrawingMLChartImporter
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     * @param drawingMLChartImporter
     *          the DrawingMLChartImporter
     */
    public TagWModeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String qName, Attributes attributes) {
        String value = attributes.getValue("val");
        // A missing, empty or unknown value leaves isWEdge as it was.
        if (value != null && value.length() != 0) {
            if (value.equals("edge")) {
                drawingMLChartImporter.axisInformation.isWEdge = true;
            } else if (value.equals("factor")) {
                drawingMLChartImporter.axisInformation.isWEdge = false;
            }
        }
    }
}
