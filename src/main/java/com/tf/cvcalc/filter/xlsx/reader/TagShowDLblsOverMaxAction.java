/*
 * Accepts the showDLblsOverMax element without reading its val attribute or changing the chart
 * document, whether or not the chart is a pivot.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * This is for c:showDLblsOverMax element
 */
class TagShowDLblsOverMaxAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagShowDLblsOverMaxAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String tag, Attributes attrs) {
        if (this.drawingMLChartImporter.axisInformation.isPivot) return;
    }
}
