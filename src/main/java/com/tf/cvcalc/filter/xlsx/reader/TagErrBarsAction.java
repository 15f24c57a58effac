package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.rec.AxisInfo;
import com.tf.cvchart.doc.rec.ChartInfo;
import com.tf.cvchart.doc.rec.ChartTypeInfo;
import com.tf.cvchart.doc.rec.LineFormatRec;

import org.xml.sax.Attributes;

/**
 * Handles errBars by adding a chart group with default error bar settings.
 */
class TagErrBarsAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagErrBarsAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String str, Attributes attributes) {
        ChartGroup chartGroup = new ChartGroup(this.drawingMLChartImporter.chartDoc);
        ChartInfo chartInfo = new ChartInfo();
        chartInfo.chartGroupIndex = this.drawingMLChartImporter.axisInformation.currentChartGroupIndex;
        chartGroup.chartInfo = chartInfo;
        ChartTypeInfo chartTypeInfo = new ChartTypeInfo();
        chartTypeInfo.capped = true;
        chartTypeInfo.count = 1;
        chartTypeInfo.value = 1.0d;
        // sourceType 3 stays in place unless errValType later names a known type.
        chartTypeInfo.sourceType = 3;
        chartGroup.titleInfo = chartTypeInfo;
        AxisInfo axisInfo = new AxisInfo();
        // The parent index is one past currentIdx.
        axisInfo.parentIndex = (short) (this.drawingMLChartImporter.axisInformation.currentIdx + 1);
        chartGroup.axisInfo = axisInfo;
        chartGroup.styleInfo.end = 1;
        chartGroup.primaryGroup = new ChartElement(this.drawingMLChartImporter.chartDoc);
        chartGroup.primaryGroup.id.value = -1;
        chartGroup.primaryGroup.title = new LineFormatRec();
        this.drawingMLChartImporter.applyDefaultStyleToOtherLines(chartGroup.primaryGroup.title);
        chartGroup.fillFormat.mode = 1;
        this.drawingMLChartImporter.chartDoc.addCell(chartGroup);
        // Y is the default direction, and only errDir can switch it to X.
        this.drawingMLChartImporter.axisInformation.isErrBarDirectionX = false;
        // errBarType and errValType use errorbarCount - 1 to find this bar.
        this.drawingMLChartImporter.axisInformation.errorbarCount++;
    }
}
