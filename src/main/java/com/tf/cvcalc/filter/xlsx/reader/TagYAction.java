/*
 * Parses the element's val attribute as a double and stores it as y in the chart importer's shared
 * axisInformation, matching the x handling.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * The Action for a Layout Axis.<p> 
 * 
 */
class TagYAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * 
     * @param drawingMLChartImporter
     *            DrawingMLChartImporter
     */
    public TagYAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void start(String localName, Attributes atts) {

        double val;
        
        try {
            val = Double.parseDouble(atts.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.trace( TFLog.Category.CALC, e.getMessage(), e);
            
            // A value that cannot be parsed is logged and skipped, so any earlier y stays in
            // place.
            return;
        }

        drawingMLChartImporter.axisInformation.y = val;

    }        


}
