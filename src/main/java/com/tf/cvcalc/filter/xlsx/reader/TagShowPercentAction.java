/*
 * Turns on the percentage part of chart data labels when val is true, through
 * ChartFormatUtil.setVisibleAt or setSeriesVisible. The scope is one point, the last series, or a
 * whole chart group, chosen from the parent and ancestor elements. Labels reported as changed get
 * the importer's default font color. Pivot charts and a false val leave everything unchanged.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.util.ChartFormatUtil;

import org.xml.sax.Attributes;

/**
 * showPercent element
 */
class TagShowPercentAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    public TagShowPercentAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String tag, Attributes attrs) {
        // Pivot charts are skipped before val is parsed.
        if (this.drawingMLChartImporter.axisInformation.isPivot) return;

        // val = true, false
        String showPercentAttr = attrs.getValue("val");
        
        boolean isShowPercent = XlsxReadUtil.isTrue(showPercentAttr);
        
        // Only true is written, so a false val cannot undo a percentage shown by an earlier
        // element.
        if(isShowPercent){
            // c:dLbl
            if (drawingMLChartImporter.getParent().equals("dLbl")) {
                
                // The target is the point currentDataIdx of the last series cell. Restyling
                // happens only if setVisibleAt returns true and getLabelAt finds a label.
                boolean isChanged = ChartFormatUtil.setVisibleAt(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getCellCount() - 1, drawingMLChartImporter.axisInformation.currentDataIdx, isShowPercent);                  
                ChartLabel ctl = drawingMLChartImporter.chartDoc.getLabelAt(drawingMLChartImporter.chartDoc.getCellCount() - 1, drawingMLChartImporter.axisInformation.currentDataIdx);
                if(isChanged && ctl != null)
                    drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(ctl);
            } else if (drawingMLChartImporter.getParent().equals("dLbls")) {
                // c:ser
                if (drawingMLChartImporter.getAncestor().equals("ser")) {
                    // Index -1 stands in for the point to reach the series-level label of the last
                    // series.
                    boolean isChanged = ChartFormatUtil.setVisibleAt(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getCellCount() - 1, -1, isShowPercent);
                    ChartLabel ctl = drawingMLChartImporter.chartDoc.getLabelAt(drawingMLChartImporter.chartDoc.getCellCount() - 1, -1);
                    if(isChanged && ctl != null)
                        drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(ctl);
                } else if (drawingMLChartImporter.getAncestor().length() > 5 && drawingMLChartImporter.getAncestor().substring(drawingMLChartImporter.getAncestor().length() - 5).equals("Chart")) {
                    // ...Chart
                    if (drawingMLChartImporter.axisInformation.labelFlagSet.isEmpty()) {
                        // For an ancestor such as "pieChart" (longer than five characters, ending
                        // in "Chart") with an empty labelFlagSet, the chart-wide setter is used.
                        // Item 0 of series 0 must exist for the default style call.
                        ChartFormatUtil.setSeriesVisible(drawingMLChartImporter.chartDoc, isShowPercent);
                        
                        // apply default style
                        drawingMLChartImporter.applyDefaultStyleFontColorToChartFormatDoc(drawingMLChartImporter.chartDoc.getSeries(0).getItem(0));
                    } else {
                        // Cells listed in labelFlagSet are skipped. With 3 cells and labelFlagSet
                        // {2}, cells 0 and 1 are made visible and possibly restyled.
                        for (int i = 0; i < drawingMLChartImporter.chartDoc.getCellCount(); i++) {
                            if (!drawingMLChartImporter.axisInformation.labelFlagSet.contains(i)) {
                                boolean isChanged = ChartFormatUtil.setVisibleAt(drawingMLChartImporter.chartDoc, i, -1, isShowPercent);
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
