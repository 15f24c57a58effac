/*
 * Reads the val attribute of a plotVisOnly element and passes its boolean form, as decided by
 * XlsxReadUtil.isTrue, to the visibility setting of the chart document's styleInfo; the element
 * has no end handler.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

class TagPlotVisOnlyAction extends TagAction
{
    /** The parent object */
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    /**
     * Constructor
     * @param drawingMLChartImporter The parent object
     */
    public TagPlotVisOnlyAction(DrawingMLChartImporter drawingMLChartImporter)
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /** <plotVisOnly> */
    @Override
    public void start(String name, Attributes att)
    {
        boolean plotVisOnly = XlsxReadUtil.isTrue(att.getValue("val"));
        drawingMLChartImporter.chartDoc.styleInfo.setVisible(plotVisOnly);
    }

}
