package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartData;

import org.xml.sax.Attributes;

/**
 * Handles dispRSqr on the trendline of the cell reference added last.
 */
class TagDispRSqrAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagDispRSqrAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String str, Attributes attributes) {
        boolean isTrue = XlsxReadUtil.isTrue(attributes.getValue("val"));
        ChartData chartDoc = this.drawingMLChartImporter.chartDoc;
        // At least one cell reference must exist here.
        chartDoc.getCellRef(chartDoc.cellRefs.frameItems.size() - 1).trendline.showRSquared = isTrue;
    }
}
