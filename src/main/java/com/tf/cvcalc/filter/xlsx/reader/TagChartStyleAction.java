/*
 * Reads the val attribute of a chart style element and stores it in the chart document's flags
 * byte.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

class TagChartStyleAction extends TagAction {
	
	/** drawingMLChartImporter */
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	/**
	 * constructor
	 * 
	 * @param	drawingMLChartImporter			DrawingMLImporter
	 */
	public TagChartStyleAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	public void start(String localName, Attributes atts) {

		// val
		int chartStyle = Integer.valueOf(atts.getValue("val"));
		// Values above 100 are reduced by 100, so 102 becomes 2, while 100 and below are kept as
		// read; the result is then cast to a byte.
		if (chartStyle > 100) {
			chartStyle -= 100;
		}
		drawingMLChartImporter.chartDoc.flags = (byte) chartStyle;
	}
	
}
