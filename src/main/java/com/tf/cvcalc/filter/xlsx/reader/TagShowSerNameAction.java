/*
 * Turns on the series-name part of chart data labels when val is true, through
 * ChartFormatUtil.setShownAt or setShown. The scope is a single point, the most recently added
 * series, or every series under a chart-group ancestor. A label the setter reports as changed
 * receives the importer's default font color. A false val or a pivot chart makes no change.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.util.ChartFormatUtil;

import org.xml.sax.Attributes;

/**
 * showSerName element
 */
class TagShowSerNameAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    public TagShowSerNameAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    @Override
    public void start(String tag, Attributes attrs) {
        // Pivot charts leave before val is read.
        if (this.drawingMLChartImporter.axisInformation.isPivot) return;

        // val = true, false
        String showSerNameAttr = attrs.getValue("val");
        
        boolean isShowSerName = XlsxReadUtil.isTrue(showSerNameAttr);
        
        // A false val is ignored rather than written, so it never hides a series name set earlier.
        if (isShowSerName) {
            // c:dLbl
            if (drawingMLChartImporter.getParent().equals("dLbl")) {
                
                // getCellCount() - 1 selects the last series cell, and currentDataIdx selects the
                // point. The default font color follows only when setShownAt returns true and a
                // label exists at that spot.
                boolean isChanged = ChartFormatUtil.setShownAt(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getCellCount() - 1, drawingMLChartImporter.axisInformation.currentDataIdx, isShowSerName);                  
                ChartLabel ctl = drawingMLChartImporter.chartDoc.getLabelAt(drawingMLChartImporter.chartDoc.getCellCount() - 1, drawingMLChartImporter.axisInformation.currentDataIdx);
                if(isChanged && ctl != null)
                    drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(ctl);
                
            } else if (drawingMLChartImporter.getParent().equals("dLbls")) {
                // c:ser
                if (drawingMLChartImporter.getAncestor().equals("ser")) {
                    
                    // The point index -1 addresses the series-level label of the last series, in
                    // both calls.
                    boolean isChanged = ChartFormatUtil.setShownAt(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getCellCount() - 1, -1, isShowSerName);
                    ChartLabel ctl = drawingMLChartImporter.chartDoc.getLabelAt(drawingMLChartImporter.chartDoc.getCellCount() - 1, -1);
                    if(isChanged && ctl != null)
                        drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(ctl);
                } else if (drawingMLChartImporter.getAncestor().length() > 5 && drawingMLChartImporter.getAncestor().substring(drawingMLChartImporter.getAncestor().length() - 5).equals("Chart")) {
                    // ...Chart
                    if (drawingMLChartImporter.axisInformation.labelFlagSet.isEmpty()) {
                        // This branch needs an ancestor longer than five characters that ends in
                        // "Chart", for example "lineChart". An empty labelFlagSet sends the value
                        // to every series at once, and the default style goes to item 0 of series
                        // 0, which must exist.
                        ChartFormatUtil.setShown(drawingMLChartImporter.chartDoc, isShowSerName);
                        
                        // apply default style
                        drawingMLChartImporter.applyDefaultStyleFontColorToChartFormatDoc(drawingMLChartImporter.chartDoc.getSeries(0).getItem(0));
                    } else {
                        // Otherwise cells named in labelFlagSet are passed over. With 5 cells and
                        // labelFlagSet {1, 4}, setShownAt runs for cells 0, 2 and 3.
                        for (int i = 0; i < drawingMLChartImporter.chartDoc.getCellCount(); i++) {
                            if (!drawingMLChartImporter.axisInformation.labelFlagSet.contains(i)) {
                                boolean isChanged = ChartFormatUtil.setShownAt(drawingMLChartImporter.chartDoc, i, -1, isShowSerName);
                                ChartLabel ctl = drawingMLChartImporter.chartDoc.getLabelAt(i, -1);
                                if(isChanged && ctl != null) 
                                    drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(ctl);
                            }
                        }
                    } 
                }
            }
        }
        
    }

}
