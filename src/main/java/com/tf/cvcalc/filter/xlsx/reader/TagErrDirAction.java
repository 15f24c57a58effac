/*
 * Sets the shared isErrBarDirectionX flag when the val attribute is exactly "x".
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

class TagErrDirAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagErrDirAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String str, Attributes attributes) {
        String value = attributes.getValue("val");
        // The flag is only ever set to true here, so it depends on TagErrBarsAction resetting it
        // for each new bar.
        if (value != null && value.length() != 0 && value.equals("x")) {
            this.drawingMLChartImporter.axisInformation.isErrBarDirectionX = true;
        }
    }
}
