package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.rec.LabelRecord;

import org.xml.sax.Attributes;

/**
 * Handles explosion, the distance a pie slice is pulled out, for a single data point or for the
 * whole series.
 */
class TagExplosionAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagExplosionAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String str, Attributes attributes) {
        short s;
        try {
            // A missing or unparsable val is logged, and the element is ignored.
            s = Short.parseShort(attributes.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.trace(Category.CALC, e.getMessage(), e);
            return;
        }
        ChartElement chartElement;
        // Inside dPt the value goes to that point's format, which is created if it is absent.
        if (this.drawingMLChartImporter.getParent().equals("dPt")) {
            ChartElement item = DRMLUtil.getChartSeriesFromEnd(this.drawingMLChartImporter.chartDoc, 1).findGroupById(this.drawingMLChartImporter.axisInformation.currentIdx);
            if (item == null) {
                item = this.drawingMLChartImporter.makeDataPointFormat(this.drawingMLChartImporter.chartDoc.getCellAt(this.drawingMLChartImporter.chartDoc.getCellCount() - 1));
            }
            // The legend record is created only on first use.
            if (item.legend == null) {
                item.legend = new LabelRecord();
            }
            chartElement = item;
        } else {
            if (DRMLUtil.getChartSeriesFromEnd(this.drawingMLChartImporter.chartDoc, 1).primaryGroup.legend == null) {
                DRMLUtil.getChartSeriesFromEnd(this.drawingMLChartImporter.chartDoc, 1).primaryGroup.legend = new LabelRecord();
            }
            chartElement = DRMLUtil.getChartSeriesFromEnd(this.drawingMLChartImporter.chartDoc, 1).primaryGroup;
        }
        chartElement.legend.explosion = s;
        // the chart group keeps the largest explosion of its points
        ChartElement dataLabels = this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).findItemById(DRMLUtil.getChartSeriesFromEnd(this.drawingMLChartImporter.chartDoc, 1).chartInfo.chartGroupIndex).dataLabels;
        if (dataLabels.legend == null) {
            dataLabels.legend = new LabelRecord();
        }
        LabelRecord labelRecord = dataLabels.legend;
        // The value can only be raised here, so a smaller later value never lowers it.
        if (labelRecord.explosion < s) {
            labelRecord.explosion = s;
        }
    }
}
