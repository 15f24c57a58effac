/*
 * Copies the val attribute into axisInformation.layoutTarget, substituting "outer" when val is
 * missing or empty.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

class TagLayoutTargetAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagLayoutTargetAction(final DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(final String uri, final Attributes attributes) {
		// layout mode 설정
		final String v = attributes.getValue("val");
		// Any non-empty string is stored exactly as given, without checking it against known
		// layout values.
		if (v != null && v.length() > 0) {
			drawingMLChartImporter.axisInformation.layoutTarget = v;
		} else {
			drawingMLChartImporter.axisInformation.layoutTarget = "outer";
		}
	}

}
