/*
 * Copies the element's val, true or false, into the showNegativeBubbles field of the chart type of
 * the last item in the current chart group.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.rec.charttype.ChartTypeInfo;

import org.xml.sax.Attributes;

class TagShowNegBubblesAction extends TagAction
{
    private final DrawingMLChartImporter drawingMLChartImporter;

    @Override
    public void start(String tag, Attributes attrs)
    {
        String showNegBubbles = attrs.getValue("val");
        boolean isShowNegBubbles = XlsxReadUtil.isTrue(showNegBubbles);
        
        ChartSeries3 chartSeries = drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        // chart type of the last item in the current group
        ChartTypeInfo chartTypeInfo = (ChartTypeInfo) chartSeries.getItem(chartSeries.items.size() - 1).chartType;
        // The cast above requires that chart type to be a ChartTypeInfo and the group to hold at
        // least one item. No pivot check is made.
        chartTypeInfo.showNegativeBubbles = isShowNegBubbles;
        
    }

    public TagShowNegBubblesAction(DrawingMLChartImporter drawingMLChartImporter)
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

}
