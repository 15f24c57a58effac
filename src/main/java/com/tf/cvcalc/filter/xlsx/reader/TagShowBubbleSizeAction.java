/*
 * Turns on the bubble-size part of chart data labels when the element's val attribute is true. The
 * scope comes from the parent and ancestor elements: a single data point, the most recently added
 * series, or every series under a chart-group element. Each scope goes through
 * ChartFormatUtil.setItemEmphasis. A label it reports as changed then gets the importer's default
 * font color. A false val, or a pivot chart, leaves the chart document untouched.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.util.ChartFormatUtil;

import org.xml.sax.Attributes;

/**
 * showBubbleSize element
 */
class TagShowBubbleSizeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagShowBubbleSizeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String tag, Attributes attrs) {
        // Pivot charts skip this label setting entirely, before val is even read.
        if (this.drawingMLChartImporter.axisInformation.isPivot) return;

        // val = true, false
        String showBubbleSizeAttr = attrs.getValue("val");

        boolean isShowBubbleSize = XlsxReadUtil.isTrue(showBubbleSizeAttr);

        // Only true is applied, so a false val never clears a setting made by an earlier element.
        if (isShowBubbleSize) {
            // c:dLbl
            if (drawingMLChartImporter.getParent().equals("dLbl")) {
                // getCellCount() - 1 targets the last series cell, the most recently added one,
                // and currentDataIdx picks the point within it. The default font color is applied
                // only when setItemEmphasis reports a change and getLabelAt finds a label at that
                // position.
                boolean isChanged = ChartFormatUtil.setItemEmphasis(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getCellCount() - 1, drawingMLChartImporter.axisInformation.currentDataIdx, isShowBubbleSize);
                ChartLabel ctl = drawingMLChartImporter.chartDoc.getLabelAt(drawingMLChartImporter.chartDoc.getCellCount() - 1, drawingMLChartImporter.axisInformation.currentDataIdx);
                if (isChanged && ctl != null) drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(ctl);
            } else if (drawingMLChartImporter.getParent().equals("dLbls")) {
                // c:ser
                if (drawingMLChartImporter.getAncestor().equals("ser")) {
                    // Passing -1 in place of a point index addresses the series-level label of the
                    // last series, in both the setter and getLabelAt.
                    boolean isChanged = ChartFormatUtil.setItemEmphasis(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getCellCount() - 1, -1, isShowBubbleSize);
                    ChartLabel ctl = drawingMLChartImporter.chartDoc.getLabelAt(drawingMLChartImporter.chartDoc.getCellCount() - 1, -1);
                    if (isChanged && ctl != null) drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(ctl);
                } else if (drawingMLChartImporter.getAncestor().length() > 5 && drawingMLChartImporter.getAncestor().substring(drawingMLChartImporter.getAncestor().length() - 5).equals("Chart")) {
                    // ...Chart
                    if (drawingMLChartImporter.axisInformation.labelFlagSet.isEmpty()) {
                        // This branch is reached when the ancestor name is longer than five
                        // characters and ends in "Chart". For "bubbleChart" (11 characters),
                        // substring(6) is "Chart", while a bare "Chart" fails the length test.
                        // With labelFlagSet empty, one chart-wide setter is used, and the default
                        // style goes to item 0 of series 0, which must exist.
                        ChartFormatUtil.setSecondaryVisible(drawingMLChartImporter.chartDoc, isShowBubbleSize);

                        // apply default style
                        drawingMLChartImporter.applyDefaultStyleFontColorToChartFormatDoc(drawingMLChartImporter.chartDoc.getSeries(0).getItem(0));
                    } else {
                        // Series whose index is in labelFlagSet are skipped. With 3 cells and
                        // labelFlagSet {1}, cells 0 and 2 get the series-level setting and cell 1
                        // is left as it is.
                        for (int i = 0; i < drawingMLChartImporter.chartDoc.getCellCount(); i++) {
                            if (!drawingMLChartImporter.axisInformation.labelFlagSet.contains(i)) {
                                boolean isChanged = ChartFormatUtil.setItemEmphasis(drawingMLChartImporter.chartDoc, i, -1, isShowBubbleSize);
                                ChartLabel ctl = drawingMLChartImporter.chartDoc.getLabelAt(i, -1);
                                if (isChanged && ctl != null) drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(ctl);
                            }
                        }
                    }
                }
            }
        }

    }

}
