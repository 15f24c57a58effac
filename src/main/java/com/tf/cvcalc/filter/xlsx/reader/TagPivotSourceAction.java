/*
 * Sets the shared isPivot flag while a pivotSource element is open and clears it when the element
 * ends; it reads no attributes and does no other work.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

class TagPivotSourceAction extends TagAction
{
    /** The parent object */
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    /**
     * Constructor
     * @param drawingMLChartImporter The parent object
     */
    public TagPivotSourceAction(DrawingMLChartImporter drawingMLChartImporter)
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /** <pivotSource> */
    @Override
    public void start(String name, Attributes att)
    {
    	drawingMLChartImporter.axisInformation.isPivot = true;
    }

    /** </pivotSource> */
    @Override
    public void end(String name)
    {
    	// This is the same boolean TagPivotFmtsAction writes, so whichever end tag comes last
    	// leaves it false.
    	drawingMLChartImporter.axisInformation.isPivot = false;
    }
}
