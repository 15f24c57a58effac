/*
 * Sets whether the current chart group's axis crosses between categories. It writes true for
 * "between" and false for "midCat" into isAxisCrossBetween at currentChartGroupIndex.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

class TagCrossBetweenAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;
    
    public TagCrossBetweenAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    public void start(String parent, Attributes attributes) {
        String value = attributes.getValue("val");
        // An absent or empty val leaves the stored flag as it was, and so does any other
        // unrecognised value.
        if (value == null || value.length() == 0) {
            return;
        }

        if (value.equals("between")) {
            drawingMLChartImporter.axisInformation.isAxisCrossBetween[drawingMLChartImporter.axisInformation.currentChartGroupIndex] = true;
        } else if (value.equals("midCat")) {
            drawingMLChartImporter.axisInformation.isAxisCrossBetween[drawingMLChartImporter.axisInformation.currentChartGroupIndex] = false;
        }
    }
}
