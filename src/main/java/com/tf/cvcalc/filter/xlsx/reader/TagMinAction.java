/*
 * Reads an axis minimum from val and stores it on the axis named by the ancestor element. Category
 * and date axes take it as the start row of the current chart group's label-0 layout record and
 * lose their automatic minimum. Value axes take the double on the current axis range record. A
 * serAx or any other ancestor changes nothing.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagMinAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagMinAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(String localName, Attributes attributes) {
		double minValue = 0.0D;
		try {
			// A non-numeric val is logged and skipped, so the minimum set before, or the automatic
			// one, remains.
			minValue = Double.parseDouble(attributes.getValue("val"));
		} catch (NumberFormatException fex) {
			TFLog.trace(TFLog.Category.CALC, fex.getMessage(), fex);
			return;
		}
		if ((this.drawingMLChartImporter.getAncestor().equals("catAx")) || (this.drawingMLChartImporter.getAncestor().equals("dateAx"))) {
			// The int cast truncates toward zero, so a val of 1.9 gives start row 1 and a val of
			// -0.5 gives 0.
			this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0).lineFormat.startRow = (int) minValue;
			this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0).lineFormat.autoMin = false;
		} else if (this.drawingMLChartImporter.getAncestor().equals("valAx")) {
			// Unlike the unit handlers, this branch writes straight into seriesProps without
			// creating it first.
			this.drawingMLChartImporter.axisInformation.currentAxisDoc.seriesProps.min = minValue;
			this.drawingMLChartImporter.axisInformation.currentAxisDoc.seriesProps.autoMin = false;
		} else if (this.drawingMLChartImporter.getAncestor().equals("serAx")) {
		}
	}
}
