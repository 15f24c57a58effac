/*
 * Creates a line format of type 3, applies the importer's default other-line style, and stores it
 * as seriesLabels on the series that matches the current chartOrder, replacing any earlier value.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartLineFormat;

import org.xml.sax.Attributes;

class TagLeaderLinesAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagLeaderLinesAction(final DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(final String uri, final Attributes attributes) {

		final ChartLineFormat dataTableGridLines = new ChartLineFormat((short) 3);
		drawingMLChartImporter.applyDefaultStyleToOtherLines(dataTableGridLines.lineRec);
		// The lookup uses chartOrder as it stands when this element starts.
		drawingMLChartImporter.chartDoc.findSeriesByIndex(drawingMLChartImporter.axisInformation.chartOrder).seriesLabels = dataTableGridLines;
	}
}
