/*
 * Calls initialize on the importer's shared property record when a relative-size anchor element
 * starts, before the X and Y actions fill in its from and to values for this anchor.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

class TagChartDrawingRelSizeAnchorAction extends TagAction {
	
	/** drawingMLChartDrawingImporter */
	private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;
	
	/**
	 * constructor
	 * 
	 * @param	drawingMLChartDrawingImporter			DrawingMLImporter
	 */
	public TagChartDrawingRelSizeAnchorAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
		this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
	}

	public void start(String localName, Attributes atts) {
		
		// init properties
		drawingMLChartDrawingImporter.property.initialize();
	}
	
}
