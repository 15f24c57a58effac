/*
 * Handles the baseTimeUnit element of a chart. Its val attribute becomes a byte code, which is
 * stored as maxTick on the line format of the label series in the current chart group. A missing
 * val or "days" gives 0, "months" gives 1 and "years" gives 2, and any other text keeps the
 * initial 0.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.ChartLayoutRec;

import org.xml.sax.Attributes;

/**
 * &lt;baseTimeUnit val="days"/&gt;,
 * &lt;baseTimeUnit val="months"/&gt;,
 * &lt;baseTimeUnit val="years"/&gt;
 */
class TagBaseTimeUnitAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagBaseTimeUnitAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String uri, Attributes attributes) {
        byte value = 0;
        String tmpVal = attributes.getValue("val");
        if (tmpVal == null || tmpVal.equals("days")) {
            value = 0;
        } else if (tmpVal.equals("months")) {
            value = 1;
        } else if (tmpVal.equals("years")) {
            value = 2;
        }
        // The target is label 0 of the series at the importer's currentChartGroupIndex, so that
        // index must already point at the group being read.
        ChartSeries labelSeries = drawingMLChartImporter
                .chartDoc
                .getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                .getLabel((byte) 0);
        // With no label series there is nowhere to store the unit, and the element is skipped.
        if (labelSeries == null) {
            return;
        }
        // A new ChartLayoutRec first gets the importer's default axis unit settings, and then
        // reverse and maxTick below overwrite two of its fields.
        if (labelSeries.lineFormat == null) {
            labelSeries.lineFormat = new ChartLayoutRec();
            drawingMLChartImporter.setAxcExtRecDefaultUnit(labelSeries.lineFormat);
        }
        labelSeries.lineFormat.reverse = false;
        labelSeries.lineFormat.maxTick = value;
    }
}
