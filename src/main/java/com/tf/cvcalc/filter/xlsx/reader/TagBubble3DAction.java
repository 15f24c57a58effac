/*
 * Reads the bubble3D val flag and writes it as the fourth flag of a FlagsRec, which is chosen by
 * the parent element. Under ser it goes to the primaryGroup frame of the last chart series. Under
 * dPt it goes to the frame of the data point format whose id is the current data index. Under
 * bubbleChart it goes to the dataLabels frame of the last item in the current chart group. A data
 * point format or frame that is missing is created first, and any other parent leaves everything
 * unchanged.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.rec.FlagsRec;

import org.xml.sax.Attributes;

class TagBubble3DAction extends TagAction {
    public TagBubble3DAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String uri, Attributes attributes) {
        String tmpVal = attributes.getValue("val");
        boolean value = XlsxReadUtil.isTrue(tmpVal);
        FlagsRec targetRec = null;
        if (!(this.drawingMLChartImporter.getParent().equals("bubbleChart"))) {
            // For ser the record is only selected here, and the shared setFourthFlag call after
            // the branches writes the value.
            if (this.drawingMLChartImporter.getParent().equals("ser")) {
                ChartGroup targetGroup = DRMLUtil.getChartSeriesFromEnd(this.drawingMLChartImporter.chartDoc, 1);
                ChartElement dpFormat = targetGroup.primaryGroup;
                if (dpFormat == null) {
                    dpFormat = this.drawingMLChartImporter.makeDataPointFormat(targetGroup);
                }
                if (dpFormat.frame == null) {
                    dpFormat.frame = new FlagsRec();
                }
                targetRec = dpFormat.frame;
            } else if (this.drawingMLChartImporter.getParent().equals("dPt")) {
                ChartGroup targetGroup = DRMLUtil.getChartSeriesFromEnd(this.drawingMLChartImporter.chartDoc, 1);
                // The lookup uses currentDataIdx, so that index must hold the dPt being read; if
                // no format has that id, a new one is made through the importer.
                ChartElement dpFormat = targetGroup.findGroupById(this.drawingMLChartImporter.axisInformation.currentDataIdx);
                if (dpFormat == null) {
                    dpFormat = this.drawingMLChartImporter.makeDataPointFormat(targetGroup);
                }
                if (dpFormat.frame == null) {
                    dpFormat.frame = new FlagsRec();
                }
                dpFormat.frame.setFourthFlag(value);
                return;
            } else {
                return;
            }
        }
        else
        {
            // bubbleChart
            ChartSeries3 targetSeries = this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex);
            // TagBubbleChartAction gives each series it adds a dataLabels element with a frame,
            // and this line reads that frame without null checks.
            targetRec = DRMLUtil.getChartSeriesFromEndOfList(this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).items, 1, targetSeries).dataLabels.frame;
        }
        targetRec.setFourthFlag(value);
    }

    private final DrawingMLChartImporter drawingMLChartImporter;
}
