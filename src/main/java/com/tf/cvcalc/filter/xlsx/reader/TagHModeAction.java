/*
 * Sets the importer's shared axisInformation.isHEdge flag from the val attribute: "edge" sets it
 * true and "factor" sets it false.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

class TagHModeAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagHModeAction(final DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(final String uri, final Attributes attributes) {
		final String v = attributes.getValue("val");
		// A missing or empty val, or any other string, leaves isHEdge as it already was.
		if (v != null && v.length() != 0) {
			if (v.equals("edge")) {
				drawingMLChartImporter.axisInformation.isHEdge = true;
			} else if (v.equals("factor")) {
				drawingMLChartImporter.axisInformation.isHEdge = false;
			}
		}
	}
}
