/*
 * When a blipFill element starts in a chart drawing, gives the importer's current shape a
 * FillFormat built with false if it has none yet. A fill format that is already set is kept.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.FillFormat;

import org.xml.sax.Attributes;

class TagChartDrawingBlipFillAction extends TagAction {

	private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;

	public TagChartDrawingBlipFillAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
		this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
	}

	@Override
	public void start(String uri, Attributes attributes) {
		if( drawingMLChartDrawingImporter.shape.getFillFormat() == null ){
			FillFormat fmt = new FillFormat(false);
			drawingMLChartDrawingImporter.shape.setFillFormat(fmt);
		}
	}

}
