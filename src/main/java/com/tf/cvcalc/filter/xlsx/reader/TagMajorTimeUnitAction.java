/*
 * Maps a majorTimeUnit element's val to a numeric unit and stores it on the label-0 axis record of
 * the current chart group's series, which turns off the automatic major unit. If the layout record
 * is missing, it is created and given the importer's default units before the unit is written.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.ChartLayoutRec;

import org.xml.sax.Attributes;

class TagMajorTimeUnitAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagMajorTimeUnitAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(String localName, Attributes attributes) {
		String val = attributes.getValue("val");
		// A null val or "days" gives 0, "months" gives 1 and "years" gives 2. Any other text keeps
		// the initial 0.
		int timeUnit = 0;
		if (val == null || val.equals("days")) {
			timeUnit = 0;
		} else if (val.equals("months")) {
			timeUnit = 1;
		} else if (val.equals("years")) {
			timeUnit = 2;
		}

		// If getLabel(0) returns null, nothing is written.
		ChartSeries axisDoc = this.drawingMLChartImporter.chartDoc.getSeries((int) this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0);
		if (axisDoc == null) {
			return;
		}

		if (axisDoc.lineFormat == null) {
			axisDoc.lineFormat = new ChartLayoutRec();
			this.drawingMLChartImporter.setAxcExtRecDefaultUnit(axisDoc.lineFormat);
		}

		axisDoc.lineFormat.autoMajorUnit = false;
		axisDoc.lineFormat.unitA = (short)timeUnit;
	}
}
