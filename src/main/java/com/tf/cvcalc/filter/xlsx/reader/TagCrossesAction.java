/*
 * Handles an axis crosses setting in one of two ways. Under serAx it edits label 2 of the current
 * chart group's series: it makes the label's line visible and sets the bold marker flag from the
 * value. Under any other parent it stores the raw string in axisCrossValueMap for the current axis
 * id.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.ChartLayoutRec;

import org.xml.sax.Attributes;

class TagCrossesAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;
    
    public TagCrossesAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    public void start(String parent, Attributes attributes) {
        String value = attributes.getValue("val");
        if (value == null || value.length() == 0) {
            return;
        }
        if (drawingMLChartImporter.getParent().equals("serAx")) {
            ChartSeries3 axis = drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
            ChartSeries cat = axis.getLabel((byte) 2);
            // The line format is created on demand with the importer's default unit, so the
            // visible flag below has an object to set.
            if (cat.lineFormat == null) {
                cat.lineFormat = new ChartLayoutRec(false);
                drawingMLChartImporter.setAxcExtRecDefaultUnit(cat.lineFormat);
            }
            if (value.equals("min") || value.equals("autoZero")) {
                cat.markerFormat.isBold = false;
                cat.lineFormat.visible = true;
            } else if (value.equals("max")) {
                cat.markerFormat.isBold = true;
                cat.lineFormat.visible = true;
            }
        } else {
            // TagCrossesAtAction writes a Double under the same key. Whichever element comes later
            // wins, and readers of the map must handle both types.
            drawingMLChartImporter.axisInformation.axisCrossValueMap.put(drawingMLChartImporter.axisInformation.currentAxisId, value);
        }

    }
}
