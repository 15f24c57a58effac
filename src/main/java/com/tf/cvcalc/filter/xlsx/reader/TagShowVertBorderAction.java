/*
 * Reads the val attribute of a showVertBorder element as a boolean and stores it as the second
 * flag of the data record of the chart document's secondary axis.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

class TagShowVertBorderAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	public TagShowVertBorderAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	public void start(String name, Attributes atts) {
		boolean showVert = XlsxReadUtil.isTrue(atts.getValue("val"));
		drawingMLChartImporter.chartDoc.secondaryAxis.data.setSecondFlag(showVert);
	}
}
