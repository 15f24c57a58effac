/*
 * Opens a stock chart. On start it records the group format index, builds a line-type chart group
 * with a data label element, frame flags and a reset line format, and appends it to the current
 * chart group. On end it advances chartOrder and then applies the default line and data point
 * style.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.FlagsRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeLineRecord;

import org.xml.sax.Attributes;

class TagStockChartAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagStockChartAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	public void end(String name) {
		drawingMLChartImporter.axisInformation.chartOrder = (byte) (drawingMLChartImporter.axisInformation.chartOrder + 1);
		drawingMLChartImporter.applyDefaultStyleToDataPoints_Lines_Markers();// set Default Lines and Data Points
	}

	public void start(String name, Attributes atts) {
		drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 2, "col");

		ChartSeries2 chartGroup = new ChartSeries2(drawingMLChartImporter.chartDoc);
		// The new group takes the current chartOrder as its index. End increments it, so the next
		// chart-type element gets the following value, for example 0 then 1.
		chartGroup.formatRecord.index = drawingMLChartImporter.axisInformation.chartOrder;

		final ChartTypeLineRecord asb = new ChartTypeLineRecord();
		chartGroup.setChartType(asb);
		chartGroup.chartTypeCode = 2;
		chartGroup.dataLabels = new ChartElement(drawingMLChartImporter.chartDoc);
		chartGroup.dataLabels.frame = new FlagsRec();
		chartGroup.dataLabels.title = new LineFormatRec();
		chartGroup.dataLabels.title.reset();

		drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).addItem(chartGroup);

	}
}
