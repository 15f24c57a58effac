/*
 * Handles a strLit element by setting the fill format record of the last series to mode 1, the
 * same mode a string cache gives category values.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvchart.doc.ChartGroup;

import org.xml.sax.Attributes;

class TagStrLitAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;
	
	public void start(String name, Attributes atts) {
		ChartGroup serie = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1);
		serie.fillFormat.mode = 1;
	}

	public TagStrLitAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
}
