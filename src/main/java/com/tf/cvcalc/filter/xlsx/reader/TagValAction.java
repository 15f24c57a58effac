/*
 * When the parent is errBars, copies the numeric val attribute into titleInfo.value of every
 * ChartGroup listed for currentIdx; val elements anywhere else are ignored.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvchart.doc.ChartGroup;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * TagValAction.
 */
class TagValAction extends TagAction {

    // The DrawingMLChartImporter
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     * @param drawingMLChartImporter
     *          the DrawingMLChartImporter
     */
    public TagValAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String qName, Attributes attributes) {
        if (drawingMLChartImporter.getParent().equals("errBars")) {
            double _value = 0;
            try {
                // An unparsable value is logged and nothing is changed.
                _value = Double.parseDouble(attributes.getValue("val"));
            } catch (NumberFormatException nfe) {
                TFLog.trace(Category.CALC, nfe.getMessage(), nfe);
                return;
            }

            ArrayList<ChartGroup> definitions = drawingMLChartImporter.chartDoc.getCellList(drawingMLChartImporter.axisInformation.currentIdx);
            // One or two entries are expected; any other count is logged, but the loop below still
            // writes to each entry, and to none when the list is empty.
            if (definitions.size() == 1 || definitions.size() == 2) { // one or two error bars are expected
            } else {
                TFLog.trace(Category.CALC, "errorbar count mismatch.");
            }

            for (int i = 0; i < definitions.size(); i++) {
                definitions.get(i).titleInfo.value = _value;
            }
        }
    }
}
