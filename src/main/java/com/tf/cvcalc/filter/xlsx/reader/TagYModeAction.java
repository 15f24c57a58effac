/*
 * Sets the chart importer's shared axisInformation.isYEdge flag from the val attribute: "edge"
 * gives true and "factor" gives false.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * The Action for a Layout Axis.<p> 
 * 
 */
class TagYModeAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * 
     * @param drawingMLChartImporter
     *            DrawingMLChartImporter
     */
    public TagYModeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    /** 
     * {@inheritDoc}
     */
    @Override
    public void start(String localName, Attributes atts) {

        String val = atts.getValue("val");
        
        if (val == null || (val.length() == 0)) {
            // A missing or empty val returns at once and leaves the flag as it was.
            return;            
        }
        
        // The matches are exact and case-sensitive, so any other value falls through both branches
        // and leaves the flag unchanged.
        if (val.equals("edge")) {
            drawingMLChartImporter.axisInformation.isYEdge = true;
        }
        else if (val.equals("factor")) {
            drawingMLChartImporter.axisInformation.isYEdge = false;
        }

    }        

}
