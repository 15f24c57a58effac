/*
 * Handles a 2-D line chart element. start sets chart group format index 2, marks chart lines
 * visible, and appends a new ChartSeries2 to the current chart group. The series has a line chart
 * type, type code 2, and a data label element with flags, a line format of weight 1 and a marker
 * format. end advances chartOrder and applies the default line and marker styles.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.rec.FlagsRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeLineRecord;

import org.xml.sax.Attributes;

class TagLineChartAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagLineChartAction(final DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void end(final String uri) {
		// chartOrder changes only here at end, so every nested element of this chart resolves the
		// same value that start stamped into formatRecord.index.
		drawingMLChartImporter.axisInformation.chartOrder++;
		drawingMLChartImporter.applyDefaultStyleToDataPoints_Lines_Markers();
	}

	@Override
	public void start(final String uri, final Attributes attributes) {
		drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 2, null);
		drawingMLChartImporter.axisInformation.chartLineVisible = true;

		final ChartSeries2 linSer = new ChartSeries2(drawingMLChartImporter.chartDoc);

		// 명시적 order 지정
		linSer.formatRecord.index = drawingMLChartImporter.axisInformation.chartOrder;

		final ChartTypeLineRecord tt = new ChartTypeLineRecord();

		linSer.setChartType(tt);

		linSer.chartTypeCode = 2;

		// create data label record
		linSer.dataLabels = new ChartElement(drawingMLChartImporter.chartDoc);
		linSer.dataLabels.frame = new FlagsRec();

		// Unlike the 3-D action, this one gives the data label element its own line format and
		// marker format records; it sets neither visible nor a 3-D record.
		linSer.dataLabels.title = new LineFormatRec();
		linSer.dataLabels.title.lineWeight = 1;
		linSer.dataLabels.shapeInfo = new MarkerFormatRecord();

		drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).addItem(linSer);

	}
}
