/*
 * Handles data label settings for a series or a whole chart. start records in labelFlagSet each
 * series that has its own dLbls. If a child set isDLblsShowLegendKey, end turns the legend key on
 * for that series. At chart level it turns the key on for every series without its own setting.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.util.ChartFormatUtil;

import org.xml.sax.Attributes;

class TagDLblsAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;
    
    /**
     * Constructor.
     */
    public TagDLblsAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    public void start(String parent, Attributes attributes) {
        if (drawingMLChartImporter.getParent().equals("ser")) {
            // The series being read is the last one added, so its index is the cell count minus
            // one.
            drawingMLChartImporter.axisInformation.labelFlagSet.add(drawingMLChartImporter.chartDoc.getCellCount() - 1);
        }
    }

    public void end(String parent) {
        if (drawingMLChartImporter.axisInformation.isDLblsShowLegendKey) {
            // The chart-level branch needs an ancestor name longer than five characters that ends
            // in Chart: barChart passes, while a bare Chart does not.
            if (drawingMLChartImporter.getParent().equals("ser")) {
                // for data series
                ChartFormatUtil.setAutoTextAt(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getCellCount() - 1, -1, true);

            } else if (drawingMLChartImporter.getAncestor().length() > 5
                    && drawingMLChartImporter.getAncestor().substring(drawingMLChartImporter.getAncestor().length() - 5).equals("Chart")) {
                // for the whole chart
                if (drawingMLChartImporter.axisInformation.labelFlagSet.isEmpty()) {
                    // No series has its own labels, so the whole chart is set at once, and item 0
                    // of series 0 gets the default font color.
                    ChartFormatUtil.setAutoText(drawingMLChartImporter.chartDoc, true);
                    drawingMLChartImporter.applyDefaultStyleFontColorToChartFormatDoc(drawingMLChartImporter.chartDoc.getSeries(0).getItem(0));
                } else {
                    // Series listed in labelFlagSet keep their own setting.
                    for (int i = 0; i < drawingMLChartImporter.chartDoc.getCellCount(); i++) {
                        if (!drawingMLChartImporter.axisInformation.labelFlagSet.contains(i)) {
                            ChartFormatUtil.setAutoTextAt(drawingMLChartImporter.chartDoc, i, -1, true);
                        }
                    }
                }
            }

            // Resetting the flag stops it from reaching the next dLbls element.
            drawingMLChartImporter.axisInformation.isDLblsShowLegendKey = false;
        }

    }
}
