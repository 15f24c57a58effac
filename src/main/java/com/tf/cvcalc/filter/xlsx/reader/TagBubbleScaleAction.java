/*
 * Applies the val of a bubbleScale element to the bubbleSizeRatio of the chart type on the last
 * item in the current chart group.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.rec.charttype.ChartTypeInfo;


import org.xml.sax.Attributes;

class TagBubbleScaleAction extends TagAction {
    public TagBubbleScaleAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String uri, Attributes attributes) {
        // The ratio stays 100 whenever val does not parse as a short, and the failure is only
        // traced: val="250" gives 250, while a missing val, "abc" or "40000" keeps 100.
        short value = 100;
        try {
            String tmpVal = attributes.getValue("val");

            value = Short.parseShort(tmpVal);
        } catch (NumberFormatException e) {
            TFLog.trace(Category.CALC, e.getMessage(), e);
        }
        ChartSeries3 targetSeries = this.drawingMLChartImporter.chartDoc.getSeries(
                (int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        // The cast requires that the last item's chartType is a ChartTypeInfo.
        ChartTypeInfo chartTypeInfo = (ChartTypeInfo) DRMLUtil
                .getChartSeriesFromEndOfList(targetSeries.items, 1, targetSeries).chartType;
        chartTypeInfo.bubbleSizeRatio = value;
    }

    private final DrawingMLChartImporter drawingMLChartImporter;
}
