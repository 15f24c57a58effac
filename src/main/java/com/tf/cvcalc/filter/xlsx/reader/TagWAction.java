/*
 * Reads the val attribute of a layout width element as a double into axisInformation.w.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

import org.xml.sax.Attributes;

/**
 * TagWAction.
 */
class TagWAction extends TagAction {

    // The DrawingMLChartImporter
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     * @param drawingMLChartImporter
     *          the DrawingMLChartImporter
     */
    public TagWAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    @Override
    public void start(String qName, Attributes attributes) {
        double _double;
        try {
            // Unparsable text is logged and w keeps its previous value: val "abc" leaves w
            // unchanged, while val "0.75" stores 0.75.
            _double = Double.parseDouble(attributes.getValue("val"));
        } catch (NumberFormatException nfe) {
            TFLog.trace(Category.CALC, nfe.getMessage(), nfe);
            return;
        }
        drawingMLChartImporter.axisInformation.w = _double;
    }
}
