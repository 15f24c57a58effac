/*
 * Reads the val attribute of a depth-percent element into the importer's shared axis information
 * and marks it as given; a missing or non-numeric value falls back to 100 instead.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

class TagDepthPercentAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagDepthPercentAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String str, Attributes attributes) {
        try {
            this.drawingMLChartImporter.axisInformation.depthPercent = Short.parseShort(attributes.getValue("val"));
            this.drawingMLChartImporter.axisInformation.isDepthPercent = true;
        } catch (NumberFormatException e) {
            // isDepthPercent is left as it was on this path, so the fallback of 100 is not
            // recorded as an explicit setting.
            this.drawingMLChartImporter.axisInformation.depthPercent = 100;
        }
    }
}
