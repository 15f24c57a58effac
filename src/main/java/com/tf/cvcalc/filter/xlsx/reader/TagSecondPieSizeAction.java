/*
 * Sets the second plot size of the chart type belonging to the chart found by the current chart
 * order, taking the size from val.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord;

import org.xml.sax.Attributes;

class TagSecondPieSizeAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor
     * 
     * @param importer
     */
    public TagSecondPieSizeAction(DrawingMLChartImporter importer) {
        drawingMLChartImporter = importer;
    }

    @Override
    public void start(String name, Attributes attributes) {
        // 75 is used when val is missing or is not a short integer, and the parse failure is
        // swallowed without a trace.
        short defaultVal = 75;
        try {
            defaultVal = Short.parseShort(attributes.getValue("val"));
        } catch (NumberFormatException e) {
        }

        // To set to the Extra2 record value.
        ChartTypeExtRecord chrtType = (ChartTypeExtRecord) drawingMLChartImporter.chartDoc.findSeriesByIndex(drawingMLChartImporter.axisInformation.chartOrder).chartType;
        chrtType.secondPlotSize = (short) defaultVal;

    }

}
