/*
 * Parses a numeric axis crossing point from val. Under serAx the value is stored as the rows field
 * of label 2 of the current chart group. Otherwise it goes into axisCrossValueMap as a Double for
 * the current axis id.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries3;
import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartSeries;

import org.xml.sax.Attributes;

class TagCrossesAtAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;
    
    public TagCrossesAtAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    public void start(String parent, Attributes attributes) {

        String value;
        double doubleValue;

        try {
            value = attributes.getValue("val");
            // A non-numeric val is traced and the element ignored, so any earlier value stays in
            // place.
            doubleValue = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }

        if (drawingMLChartImporter.getParent().equals("serAx")) {
            ChartSeries3 axis = drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
            ChartSeries cat = axis.getLabel((byte) 2);
            // The cast drops the fraction, so 2.7 becomes 2.
            cat.markerFormat.rows = (short) doubleValue;

        } else {
            drawingMLChartImporter.axisInformation.axisCrossValueMap.put(drawingMLChartImporter.axisInformation.currentAxisId, doubleValue);
        }

    }
}
