/*
 * Reads an axis maximum from val and stores it on the axis named by the ancestor element. Category
 * and date axes take it as the end row of the current chart group's label-0 layout record and lose
 * their automatic maximum. Value axes take the double on the current axis range record. A serAx or
 * any other ancestor changes nothing.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagMaxAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagMaxAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(String localName, Attributes attributes) {
		double maxValue = 0.0D;
		try {
			// A non-numeric val is logged and skipped, so the maximum set before, or the automatic
			// one, remains.
			maxValue = Double.parseDouble(attributes.getValue("val"));
		} catch (NumberFormatException fex) {
			TFLog.trace(TFLog.Category.CALC, fex.getMessage(), fex);
			return;
		}

		if ((this.drawingMLChartImporter.getAncestor().equals("catAx")) || (this.drawingMLChartImporter.getAncestor().equals("dateAx"))) {
			// The int cast truncates, so a val of 12.9 gives end row 12.
			this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0).lineFormat.endRow = (int) maxValue;
			this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0).lineFormat.autoMax = false;
		} else if (this.drawingMLChartImporter.getAncestor().equals("valAx")) {
			// Unlike the unit handlers, this branch writes straight into seriesProps without
			// creating it first.
			this.drawingMLChartImporter.axisInformation.currentAxisDoc.seriesProps.max = maxValue;
			this.drawingMLChartImporter.axisInformation.currentAxisDoc.seriesProps.autoMax = false;
		} else if (this.drawingMLChartImporter.getAncestor().equals("serAx")) {
		}
	}
}
