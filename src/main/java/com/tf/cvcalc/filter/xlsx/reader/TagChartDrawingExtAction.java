/*
 * Reads the cx and cy attributes of an ext element whose parent is absSizeAnchor into the chart
 * drawing property's extX and extY. The values are EMU values cast to int, and under any other
 * parent nothing changes.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue.Unit;

import org.xml.sax.Attributes;

/**
 * ext element of an absSizeAnchor: the size of the shape given by the cx and cy attributes.
 */
class TagChartDrawingExtAction extends TagAction {
    public TagChartDrawingExtAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
        this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
    }

    @Override
    public void start(String uri, Attributes attributes) {
        try {
            if (this.drawingMLChartDrawingImporter.getParent().equals("absSizeAnchor")) {
                // Each attribute has its own try, so an unparseable cx sets extX to 0 and cy is
                // still read.
                try {
                    // The int cast truncates the value that toEmu returns.
                    this.drawingMLChartDrawingImporter.property.extX = (int) CSS2UnitValue.toEmu(attributes.getValue("cx"), Unit.emu);
                } catch (NumberFormatException e) {
                    this.drawingMLChartDrawingImporter.property.extX = 0;
                }

                try {
                    this.drawingMLChartDrawingImporter.property.extY = (int) CSS2UnitValue.toEmu(attributes.getValue("cy"), Unit.emu);
                } catch (NumberFormatException e) {
                    this.drawingMLChartDrawingImporter.property.extY = 0;
                }
            }

        } catch (NumberFormatException e) {
            // Failures that escape the inner blocks are only traced, and extX and extY keep
            // whatever values they already had.
            TFLog.trace(Category.CALC, e.getMessage(), e);
        }
    }

    private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;
}
