/*
 * Marks the span of a pivotFmts element: the shared isPivot flag is true from its start tag to its
 * end tag. On start the element is also reported to the importer as unsupported under the pivot
 * formats key.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.framework.context.ContextKey;

import org.xml.sax.Attributes;

class TagPivotFmtsAction extends TagAction
{
    /** The parent object */
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    /**
     * Constructor
     * @param drawingMLChartImporter The parent object
     */
    public TagPivotFmtsAction(DrawingMLChartImporter drawingMLChartImporter)
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /** <pivotFmts> */
    @Override
    public void start(String name, Attributes att)
    {
    	drawingMLChartImporter.axisInformation.isPivot = true;
    	drawingMLChartImporter.fillUnsupportedList(ContextKey.PIVOT_FORMATS);
    }

    /** </pivotFmts> */
    @Override
    public void end(String name)
    {
    	// isPivot is a plain boolean, not a counter, so this end clears it even if another pivot
    	// element also set it.
    	drawingMLChartImporter.axisInformation.isPivot = false;
    }
}
