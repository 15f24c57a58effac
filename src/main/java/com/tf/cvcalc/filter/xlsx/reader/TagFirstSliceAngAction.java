/*
 * Reads the first slice angle of a pie-type chart from val and stores it as mode on the pie type
 * record of the series that DRMLUtil picks from the end of the current chart group's items. A
 * missing or non-numeric value is logged and ignored.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.rec.charttype.ChartTypePieRecord;

import org.xml.sax.Attributes;

class TagFirstSliceAngAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagFirstSliceAngAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String str, Attributes attributes) {
        short parseShort;
        try {
            parseShort = Short.parseShort(attributes.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.trace(Category.CALC, e.getMessage(), e);
            return;
        }
        // The cast below requires that series to hold a ChartTypePieRecord, as
        // TagDoughnutChartAction creates; any other chart type record would throw
        // ClassCastException.
        ChartSeries3 series = this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        ((ChartTypePieRecord) DRMLUtil.getChartSeriesFromEndOfList(series.items, 1, series).chartType).mode = parseShort;
    }
}
