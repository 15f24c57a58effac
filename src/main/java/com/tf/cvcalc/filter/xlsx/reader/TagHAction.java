/*
 * Parses the val attribute of its element as a double and stores it in the importer's shared
 * axisInformation.h field; a value that fails to parse is logged and the field keeps its previous
 * value.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagHAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagHAction(final DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(final String uri, final Attributes attributes) {
		try {
			final double v = Double.parseDouble(attributes.getValue("val"));
			drawingMLChartImporter.axisInformation.h = v;
		} catch (NumberFormatException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
	}
}
