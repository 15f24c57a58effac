/*
 * Maps an error bar value type name onto a source type code from 1 to 5 and writes the code to
 * every chart group in the cell list at currentIdx.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup;

import java.util.ArrayList;

import org.xml.sax.Attributes;

class TagErrValTypeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagErrValTypeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String str, Attributes attributes) {
        int i;
        String value = attributes.getValue("val");
        if (value != null && value.length() != 0) {
            if (value.equals("percentage")) {
                i = 1;
            } else if (value.equals("fixedVal")) {
                i = 2;
            } else if (value.equals("stdDev")) {
                i = 3;
            } else if (value.equals("cust")) {
                i = 4;
            } else if (value.equals("stdErr")) {
                i = 5;
            } else {
                // Unknown names leave the groups unchanged, and so does a missing or empty val.
                return;
            }
            ArrayList cellList = this.drawingMLChartImporter.chartDoc.getCellList(this.drawingMLChartImporter.axisInformation.currentIdx);
            // The code is applied to every group in the list, not only the newest one, so earlier
            // error bars stored at this index are overwritten as well.
            for (int i2 = 0; i2 < cellList.size(); i2++) {
                ((ChartGroup) cellList.get(i2)).titleInfo.sourceType = (byte) i;
            }
        }
    }
}
