/*
 * Adds a visible 3D area series to the current chart group when the element starts, and applies
 * its defaults when it ends. Type code 6 is used for the group format index, the create3DRec
 * record and chartTypeCode alike.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.rec.FlagsRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeAreaRecord;

import org.xml.sax.Attributes;

class TagArea3DChartAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagArea3DChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public void start(String name, Attributes attr) {
        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 6, null);
        
        ChartSeries2 chartSeries = new ChartSeries2(drawingMLChartImporter.chartDoc);
        // The format index comes from the running chartOrder. If chartOrder is 0, this series gets
        // index 0, and end raises chartOrder to 1 for the next chart element.
        chartSeries.formatRecord.index = drawingMLChartImporter.axisInformation.chartOrder;
        chartSeries.setChartType(new ChartTypeAreaRecord());
        chartSeries.visible = true;
        chartSeries.formulaSource = drawingMLChartImporter.create3DRec((byte) 6);
        chartSeries.dataLabels = new ChartElement(drawingMLChartImporter.chartDoc);
        chartSeries.dataLabels.frame = new FlagsRec();
        
        chartSeries.chartTypeCode = 6;
        drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).addItem(chartSeries);
    }

    @Override
    public void end(String name) {
    	// Default 3D fills and data label visibility are applied only at the end, after the child
    	// elements of this chart have been read.
    	drawingMLChartImporter.axisInformation.chartOrder++;
		drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills3D();
		drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }
}
