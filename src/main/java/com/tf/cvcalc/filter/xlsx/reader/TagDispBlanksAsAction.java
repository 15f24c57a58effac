/*
 * Maps the val attribute of a blank-display element onto the chart document's byte
 * blankDisplayMode, and writes the mode on every call.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

class TagDispBlanksAsAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagDispBlanksAsAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String str, Attributes attributes) {
        // "gap" -> 0, "span" -> 2, anything else -> 1
        int i = 1;
        String value = attributes.getValue("val");
        // A missing val also takes this branch, so null gives mode 1, not 0.
        if (value == null || !value.equals("gap")) {
            if (value != null && value.equals("span")) {
                i = 2;
            }
            this.drawingMLChartImporter.chartDoc.styleInfo.blankDisplayMode = (byte) i;
            return;
        }
        this.drawingMLChartImporter.chartDoc.styleInfo.blankDisplayMode = 0;
    }
}
