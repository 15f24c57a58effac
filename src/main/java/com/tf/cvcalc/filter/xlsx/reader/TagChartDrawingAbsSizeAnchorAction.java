package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * absSizeAnchor of a chart drawing; resets the shape property for the new anchor.
 */
class TagChartDrawingAbsSizeAnchorAction extends TagAction {
    public TagChartDrawingAbsSizeAnchorAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
        this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
    }

    @Override
    public void start(String uri, Attributes attributes) {
        // Resets the property so values from the previous anchor do not carry over into this one.
        this.drawingMLChartDrawingImporter.property.initialize();
    }

    private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;
}
