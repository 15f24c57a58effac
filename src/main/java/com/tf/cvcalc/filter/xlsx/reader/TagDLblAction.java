/*
 * Applies a single data label's show-legend-key setting when the label element closes, after its
 * children have set isDLblShowLegendKey.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.util.ChartFormatUtil;

import org.xml.sax.Attributes;

class TagDLblAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;
    
    /**
     * Constructor.
     */
    public TagDLblAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    public void start(String parent, Attributes attributes) {
    }

    public void end(String parent) {
        // The call targets the last series (cell count minus one) at point currentIdx. Resetting
        // the flag stops it from carrying over to the next label.
        if (drawingMLChartImporter.axisInformation.isDLblShowLegendKey) {
            // marks the legend key of the current label in the last series
            ChartFormatUtil.setAutoTextAt(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getCellCount() - 1,
                    drawingMLChartImporter.axisInformation.currentIdx, true);
            drawingMLChartImporter.axisInformation.isDLblShowLegendKey = false;
        }
    }
}
