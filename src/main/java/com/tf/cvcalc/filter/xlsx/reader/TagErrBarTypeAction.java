package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.rec.AxisInfo;
import com.tf.cvchart.doc.rec.ChartTypeInfo;
import com.tf.cvchart.doc.rec.LineFormatRec;

import org.xml.sax.Attributes;

/**
 * Sets the error bar direction from errBarType, adding a second bar when both directions are
 * needed.
 */
class TagErrBarTypeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagErrBarTypeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String str, Attributes attributes) {
        String value = attributes.getValue("val");
        if (value != null && value.length() != 0) {
            // X bars use codes 1 and 2, Y bars 3 and 4; plus gets the base code and minus the next
            // one. errDir must come before this element, because errBars resets the flag to false.
            int i = this.drawingMLChartImporter.axisInformation.isErrBarDirectionX ? 1 : 3;
            // Example: a Y bar with "both" gives the existing bar 3 and the new bar 4.
            if (value.equals("both")) {
                // the existing bar keeps the plus direction, a second bar is added for the minus direction
                AxisInformation axisInformation = this.drawingMLChartImporter.axisInformation;
                ((ChartGroup) this.drawingMLChartImporter.chartDoc.getCellList(axisInformation.currentIdx).get(axisInformation.errorbarCount - 1)).titleInfo.direction = (byte) i;
                // The new bar copies the defaults that errBars sets.
                int i2 = i + 1;
                ChartGroup chartGroup = new ChartGroup(this.drawingMLChartImporter.chartDoc);
                ChartTypeInfo chartTypeInfo = new ChartTypeInfo();
                chartGroup.titleInfo = chartTypeInfo;
                chartTypeInfo.direction = (byte) i2;
                chartTypeInfo.capped = true;
                chartTypeInfo.count = 1;
                chartTypeInfo.value = 1.0d;
                chartTypeInfo.sourceType = 3;
                AxisInfo axisInfo = new AxisInfo();
                axisInfo.parentIndex = (short) (this.drawingMLChartImporter.axisInformation.currentIdx + 1);
                chartGroup.axisInfo = axisInfo;
                chartGroup.styleInfo.end = 1;
                chartGroup.primaryGroup = new ChartElement(this.drawingMLChartImporter.chartDoc);
                chartGroup.primaryGroup.id.value = -1;
                chartGroup.primaryGroup.title = new LineFormatRec();
                this.drawingMLChartImporter.applyDefaultStyleToOtherLines(chartGroup.primaryGroup.title);
                chartGroup.fillFormat.mode = 1;
                this.drawingMLChartImporter.chartDoc.addCell(chartGroup);
                // Later actions reach the newest bar through errorbarCount - 1, so they target
                // this added bar.
                this.drawingMLChartImporter.axisInformation.errorbarCount++;
            } else if (value.equals("plus")) {
                // The bar created last by errBars, at errorbarCount - 1, is updated, so errBars
                // must have started first.
                AxisInformation axisInformation = this.drawingMLChartImporter.axisInformation;
                ((ChartGroup) this.drawingMLChartImporter.chartDoc.getCellList(axisInformation.currentIdx).get(axisInformation.errorbarCount - 1)).titleInfo.direction = (byte) i;
            } else if (value.equals("minus")) {
                AxisInformation axisInformation = this.drawingMLChartImporter.axisInformation;
                ((ChartGroup) this.drawingMLChartImporter.chartDoc.getCellList(axisInformation.currentIdx).get(axisInformation.errorbarCount - 1)).titleInfo.direction = (byte) (i + 1);
            }
        }
    }
}
