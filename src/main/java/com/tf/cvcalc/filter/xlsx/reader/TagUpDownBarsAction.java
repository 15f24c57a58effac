/*
 * When an up/down bars element closes, pushes the bar gap held by the importer into the bar
 * formats already attached to the series found by chartOrder.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * TagUpDownBarsAction.
 */
class TagUpDownBarsAction extends TagAction {

    // The DrawingMLChartImporter
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     */
    public TagUpDownBarsAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }


    /**
     * Working at end rather than start means any change to upDownBarGap made while the element's
     * children were read is applied.
     */
    @Override
    public void end(String qName) {
        // A gap of 0 leaves both formats with the value they got when created.
        if (drawingMLChartImporter.axisInformation.upDownBarGap == 0) {
            return;
        }

        // Each format is updated only if it exists; xAxis is the one TagUpBarsAction fills.
        if (drawingMLChartImporter.chartDoc.findSeriesByIndex(drawingMLChartImporter.axisInformation.chartOrder).xAxis != null) {
            drawingMLChartImporter.chartDoc.findSeriesByIndex(drawingMLChartImporter.axisInformation.chartOrder).xAxis.fontProperties.gap = drawingMLChartImporter.axisInformation.upDownBarGap;
        }
        if (drawingMLChartImporter.chartDoc.findSeriesByIndex(drawingMLChartImporter.axisInformation.chartOrder).yAxis != null) {
            drawingMLChartImporter.chartDoc.findSeriesByIndex(drawingMLChartImporter.axisInformation.chartOrder).yAxis.fontProperties.gap = drawingMLChartImporter.axisInformation.upDownBarGap;
        }
    }

    @Override
    public void start(String qName, Attributes attributes) {
        // nothing
    }
}
