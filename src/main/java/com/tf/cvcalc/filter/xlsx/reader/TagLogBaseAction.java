/*
 * Turns on logarithmic scaling for the axis named by the ancestor element when val parses to a
 * base of at least 2. The base itself is never stored, and under any other ancestor nothing
 * changes.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagLogBaseAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagLogBaseAction(final DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(final String uri, final Attributes attributes) {
		double logBase;
		try {
			logBase = Double.parseDouble(attributes.getValue("val"));
		} catch (final NumberFormatException | NullPointerException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return;
		}

		// Example: val "10" or "2" enables log scale, while "1.5" returns without changing
		// anything.
		if (logBase < 2.0) {
			return;
		}

		// valAx uses the current axis document. catAx and serAx use labels 0 and 2 of the current
		// chart group, but only when those labels have seriesProps, so a label without them is
		// skipped.
		if (drawingMLChartImporter.getAncestor().equals("valAx")) {
			drawingMLChartImporter.axisInformation.currentAxisDoc.seriesProps.logScale = true;
		} else if (drawingMLChartImporter.getAncestor().equals("catAx")
				&& (drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0).seriesProps != null)) {
			drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0).seriesProps.logScale = true;
		} else if (drawingMLChartImporter.getAncestor().equals("serAx")
				&& (drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 2).seriesProps != null)) {
			drawingMLChartImporter.chartDoc.getSeries((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 2).seriesProps.logScale = true;
		}
	}

}
