/*
 * Parses the val attribute of a rotY element as a short and stores it as rotY, setting isRotY only
 * on success. TagPie3DChartAction copies rotY into its pie record only when isRotY is set, so a
 * failed parse leaves the record's mode unset by this value.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagRotYAction extends TagAction
{
    /** The parent object */
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    /**
     * Constructor
     * @param drawingMLChartImporter The parent object
     */
    public TagRotYAction(DrawingMLChartImporter drawingMLChartImporter)
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes att)
    {
        try {
            // Values outside the short range, such as 40000, throw NumberFormatException and are
            // only traced.
            short radius = Short.parseShort(att.getValue("val"));
            drawingMLChartImporter.axisInformation.rotY = radius;
            drawingMLChartImporter.axisInformation.isRotY = true;
        }
        catch (NumberFormatException e) {
        	TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }
}
