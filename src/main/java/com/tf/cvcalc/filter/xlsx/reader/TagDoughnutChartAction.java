package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.rec.FlagsRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypePieRecord;

import org.xml.sax.Attributes;

/**
 * Builds a doughnut chart group, which uses the pie chart record with type code 8.
 */
class TagDoughnutChartAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagDoughnutChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void end(String str) {
        DrawingMLChartImporter drawingMLChartImporter = this.drawingMLChartImporter;
        // Advances the order, so the next chart group started after this one gets the following
        // order value.
        drawingMLChartImporter.axisInformation.chartOrder++;
        // Default fills are applied before the data label visibility is adjusted.
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills2D();
        this.drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }

    @Override
    public void start(String str, Attributes attributes) {
        // Type code 8 here must match the chartTypeCode given to the series below.
        this.drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 8, null);
        ChartSeries2 chartSeries2 = new ChartSeries2(this.drawingMLChartImporter.chartDoc);
        // The series takes the current order, which end() advances once the element closes.
        chartSeries2.formatRecord.index = this.drawingMLChartImporter.axisInformation.chartOrder;
        chartSeries2.setChartType(new ChartTypePieRecord());
        chartSeries2.chartTypeCode = 8;
        chartSeries2.dataLabels = new ChartElement(this.drawingMLChartImporter.chartDoc);
        chartSeries2.dataLabels.frame = new FlagsRec();
        this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).addItem(chartSeries2);
        this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).format.properties.flags = 0;
    }
}
