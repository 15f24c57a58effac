/*
 * Stores the boolean val of an rAngAx element in the shared axis information and sets isRAngAx to
 * record that the element was present, so an explicit false can be told apart from an absent
 * element.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

class TagRAngAxAction extends TagAction
{
    /** The parent object */
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    /**
     * Constructor
     * @param drawingMLChartImporter The parent object
     */
    public TagRAngAxAction(DrawingMLChartImporter drawingMLChartImporter)
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /** <rAngAx> */
    @Override
    public void start(String name, Attributes att)
    {
        drawingMLChartImporter.axisInformation.rAngAx = XlsxReadUtil.isTrue(att.getValue("val"));
        drawingMLChartImporter.axisInformation.isRAngAx = true;
    }
}
