/*
 * Records which axis the current axis crosses by mapping the importer's currentAxisDoc to the
 * integer in the val attribute, in axisCrossAxIdMap.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagCrossAxAction extends TagAction {
    
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    /**
     * Constructor.
     */
    public TagCrossAxAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    public void start(String parent, Attributes attributes) {
        String value;

        // A missing or non-numeric val makes parseInt throw, which is only traced, so no map entry
        // is added for this axis.
        try {
            value = attributes.getValue("val");
            drawingMLChartImporter.axisInformation.axisCrossAxIdMap.put(drawingMLChartImporter.axisInformation.currentAxisDoc, Integer
                    .parseInt(value));
        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }
}
