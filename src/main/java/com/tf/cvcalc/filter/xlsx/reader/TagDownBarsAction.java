/*
 * On a down-bars element, builds a font format styled by applyDefaultStyleToUpDownBars with false,
 * and copies the shared upDownBarGap into its gap. It then stores the format as yAxis on the
 * series that DRMLUtil picks from the end of the current chart group's item list.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.FontFormat;

import org.xml.sax.Attributes;

class TagDownBarsAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagDownBarsAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String str, Attributes attributes) {
        ChartSeries3 series = this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        FontFormat fontFormat = new FontFormat(this.drawingMLChartImporter.chartDoc);
        this.drawingMLChartImporter.applyDefaultStyleToUpDownBars(fontFormat, false);
        // The gap comes from shared state, so it must be read before this element for the value to
        // apply.
        fontFormat.fontProperties.gap = this.drawingMLChartImporter.axisInformation.upDownBarGap;
        DRMLUtil.getChartSeriesFromEndOfList(series.items, 1, series).yAxis = fontFormat;
    }
}
