package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagPtCountAction extends TagAction
{
    /** The parent object */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /** <ptCount> */
    @Override
    public void start(String name, Attributes att)
    {
        short ptCount;

        try {
            ptCount = Short.parseShort(att.getValue("val"));
        }
        catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            // If the count is unparsable or outside the short range, the series counts stay
            // unchanged.
            return;
        }

        // set the point counts of the last series
        if(drawingMLChartImporter.trace.size() >= 4)  {
            if(DRMLUtil.peekFromTop(drawingMLChartImporter.trace, 4).equals("bubbleSize")) {
                DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).styleInfo.bubbleSizeCount = ptCount;
            }
            else if(DRMLUtil.peekFromTop(drawingMLChartImporter.trace, 4).equals("val")
                || DRMLUtil.peekFromTop(drawingMLChartImporter.trace, 4).equals("yVal")) {
                // A value count also sets the category count of the last series in the document.
                DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).styleInfo.valueCount = ptCount;
                DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).styleInfo.count = ptCount;
            }
        }
    }

    /**
     * Constructor
     * @param drawingMLChartImporter The parent object
     */
    public TagPtCountAction(DrawingMLChartImporter drawingMLChartImporter)
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
}
