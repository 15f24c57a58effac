/*
 * Sets the leader-line bit of a pie chart type record from the element's val attribute. The record
 * is the chart type of the last item in the series of the current chart group. Nothing changes
 * when that record is not a pie type.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.rec.charttype.ChartTypePieRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeRecord;

import org.xml.sax.Attributes;

class TagShowLeaderLinesAction extends TagAction
{
    private final DrawingMLChartImporter drawingMLChartImporter;

    @Override
    public void start(String tag, Attributes attrs)
    {
        String showLeaderLinesAttr = attrs.getValue("val");
        boolean isShowLeaderLines = XlsxReadUtil.isTrue(showLeaderLinesAttr);
        
        // currentChartGroupIndex is cast to int to pick the series. That series must hold at least
        // one item, since size() - 1 is used as the item index.
        ChartSeries3 chartSeries = drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        // chart type of the last item in the current group
        ChartTypeRecord chartTypeRecord = chartSeries.getItem(chartSeries.items.size() - 1).chartType;
        if(chartTypeRecord instanceof ChartTypePieRecord){
            ChartTypePieRecord chartTypePieRecord = (ChartTypePieRecord) chartTypeRecord;
            // The 0x0002 mask and the parsed value go to ChartMath.setFlag, and its result
            // replaces flags. No pivot check is made here.
            chartTypePieRecord.flags = ChartMath.setFlag(chartTypePieRecord.flags, (short) (0x0002), isShowLeaderLines);
        }
    }

    public TagShowLeaderLinesAction(DrawingMLChartImporter drawingMLChartImporter)
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

}
