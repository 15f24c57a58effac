/*
 * Tracks which data point is being read. On a pt start the idx attribute is parsed into the
 * importer's pointIndex, and on end pointIndex is reset to -1, so code running between points sees
 * no current point.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/** <pt> */
class TagPtAction extends TagAction
{
    /**
     * The parent object
     */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor
     *
     * @param drawingMLChartImporter
     *            The parent object
     */
    public TagPtAction(DrawingMLChartImporter drawingMLChartImporter)
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /** <pt> */
    @Override
    public void start(String name, Attributes att)
    {
        // If idx is not a valid short, the error is only traced and pointIndex keeps the value it
        // had, normally -1 from the previous end.
        try {
            drawingMLChartImporter.pointIndex = Short.parseShort(att.getValue("idx"));
        }
        catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }

    }

    @Override
    public void end(String name)
    {
        drawingMLChartImporter.pointIndex = -1;
    }
}
