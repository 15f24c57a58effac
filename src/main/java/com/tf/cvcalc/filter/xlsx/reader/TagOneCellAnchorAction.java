/*
 * On a oneCellAnchor start, resets the shared drawing property for the new anchor and then sets
 * objectPos to 1. The reset must come first, or it would clear that value.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

class TagOneCellAnchorAction
	extends TagAction
{
	@Override
	public void start(String nsName, Attributes atts)
	{
		drawingMLSpreadsheetImporter.property.initialize();
		drawingMLSpreadsheetImporter.property.objectPos = 1;
	}
	
	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
	
	/**
	  * Constructs a TagOneCellAnchorAction
	  * @param drawingMLSpreadsheetImporter
	  */
	public TagOneCellAnchorAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter)
	{
		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
	}
}
