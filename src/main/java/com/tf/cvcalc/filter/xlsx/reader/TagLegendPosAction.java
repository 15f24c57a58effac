/*
 * Turns val into a legend position code and an overlay flag, then writes both into the properties
 * of the record returned by getFirstFormulaRef.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.LineSeries;

import org.xml.sax.Attributes;

class TagLegendPosAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagLegendPosAction(final DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(final String uri, final Attributes attributes) {
		final String v = attributes.getValue("val");
		byte pos;
		boolean isOverlay;
		if (v != null) {
			// unknown values fall back to the default position
			pos = 7;
			isOverlay = true;
			// Example: "b" gives position 0 without overlay, and "tr" gives 1 with overlay. An
			// unknown value such as "x" keeps the preset 7 with overlay, the same result as a
			// missing val.
			if (v.equals("tr")) {
				// top right
				pos = 1;
				isOverlay = true;
			} else if (v.equals("b")) {
				// bottom
				pos = 0;
				isOverlay = false;
			} else if (v.equals("t")) {
				// top
				pos = 2;
				isOverlay = false;
			} else if (v.equals("l")) {
				// left
				pos = 4;
				isOverlay = true;
			} else if (v.equals("r")) {
				// right
				pos = 3;
				isOverlay = true;
			}
		} else {
			// default
			pos = 7;
			isOverlay = true;
		}

		// No null check is made here, so getFirstFormulaRef must already return a record when this
		// element starts.
		final LineSeries linSer = drawingMLChartImporter.chartDoc.getFirstFormulaRef();
		linSer.properties.position = pos;
		linSer.properties.setOverlay(isOverlay);
	}
}
