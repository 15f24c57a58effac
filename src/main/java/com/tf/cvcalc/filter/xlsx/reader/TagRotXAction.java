/*
 * Parses the val attribute of a rotX element as a short and stores it as rotX in the shared axis
 * information. isRotX is set only after a successful parse; an invalid value is traced and both
 * fields stay as they were.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagRotXAction extends TagAction
{
    /** The parent object */
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    /**
     * Constructor
     * @param drawingMLChartImporter The parent object
     */
    public TagRotXAction(DrawingMLChartImporter drawingMLChartImporter)
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes att)
    {
        try {
            // Values outside the short range, such as 40000, also fail to parse and are only
            // traced.
            short radius = Short.parseShort(att.getValue("val"));
            drawingMLChartImporter.axisInformation.rotX = radius;
            drawingMLChartImporter.axisInformation.isRotX = true;
        }
        catch (NumberFormatException e) {
        	TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }
}
