package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartLineFormat;
import com.tf.cvchart.doc.ChartSeries3;

import org.xml.sax.Attributes;

class TagHiLowLinesAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagHiLowLinesAction(final DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(final String uri, final Attributes attributes) {
		final ChartLineFormat cLine = new ChartLineFormat((short) 1); // hi low line
		drawingMLChartImporter.applyDefaultStyleToOtherLines(cLine.lineFormat);

		// The line attaches to the series at chartOrder, not at currentChartGroupIndex. It
		// replaces any tertiaryLine already set there.
		final ChartSeries2 linSer = drawingMLChartImporter.chartDoc.findSeriesByIndex(drawingMLChartImporter.axisInformation.chartOrder);
		linSer.yAxisLabels = cLine;
	}
}
