/*
 * Reads val as a short into axisInformation.hPercent and raises isHPercent, so later readers can
 * tell that a percentage was supplied.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagHPercentAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagHPercentAction(final DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(final String uri, final Attributes attributes) {
		try {
			// Short.parseShort rejects fractions and values outside -32768..32767; in that case
			// neither field changes, so here isHPercent is set only together with a valid
			// hPercent.
			final short v = Short.parseShort(attributes.getValue("val"));
			drawingMLChartImporter.axisInformation.hPercent = v;
			drawingMLChartImporter.axisInformation.isHPercent = true;
		} catch (NumberFormatException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
	}
}
