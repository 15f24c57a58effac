/*
 * Maps the vary colors setting of a chart group onto bit 1 of the format record flags of the
 * series found by chartOrder.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.doc.rec.ChartFormatRecord;

import org.xml.sax.Attributes;

/**
 * TagVaryColorsAction.
 */
class TagVaryColorsAction extends TagAction {

    // The DrawingMLChartImporter
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     * @param drawingMLChartImporter
     *          the DrawingMLChartImporter
     */
    public TagVaryColorsAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    @Override
    public void start(String qName, Attributes attributes) {
        String value = attributes.getValue("val");
        // The attribute text becomes a boolean through XlsxReadUtil.isTrue, and setFlag uses it to
        // decide that bit; the returned flags replace the old ones.
        boolean b = XlsxReadUtil.isTrue(value);

        ChartFormatRecord chartOption = drawingMLChartImporter.chartDoc.findSeriesByIndex(drawingMLChartImporter.axisInformation.chartOrder).formatRecord;
        chartOption.flags = ChartMath.setFlag(chartOption.flags, (short) 1, b);
    }
}
