/*
 * Copies the lock and print flags of a client data element onto the spreadsheet importer's current
 * shape. Each attribute is optional and is converted from an XML Schema boolean by the importer.
 * end does nothing.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.IShape;

import org.xml.sax.Attributes;

class TagClientDataAction extends TagAction {
	
	/** drawingMLSpreadsheetImporter */
	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
	
	/**
	 * constructor
	 * 
	 * @param	drawingMLSpreadsheetImporter			DrawingMLImporter
	 */
	public TagClientDataAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
	}

	public void start(String localName, Attributes atts) {
		
		// fLocksWithSheet
		if (atts.getValue("fLocksWithSheet") != null) {
			boolean value = drawingMLSpreadsheetImporter.convertXMLSchemaBooleanToBoolean(atts.getValue("fLocksWithSheet"));
			drawingMLSpreadsheetImporter.shape.setBooleanProperty(IShape.LOCKS_WITH_SHEET, value);
		}
		
		// fPrintsWithSheet
		if (atts.getValue("fPrintsWithSheet") != null) {
			boolean value = drawingMLSpreadsheetImporter.convertXMLSchemaBooleanToBoolean(atts.getValue("fPrintsWithSheet"));
			drawingMLSpreadsheetImporter.shape.setBooleanProperty(IShape.PRINTS_WITH_SHEET, value);
		}
	}
	
	public void end(String localName) {
		// nothing
	}
	
}
