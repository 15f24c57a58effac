/*
 * Parses the text of a col element as an integer column index and stores it in the spreadsheet
 * importer's property as fromCol or toCol, chosen by the parent element name.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

class TagColAction extends StringTagAction {
	
	/** drawingMLSpreadsheetImporter */
	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
	
	/**
	 * constructor
	 * 
	 * @param	drawingMLSpreadsheetImporter			DrawingMLImporter
	 */
	public TagColAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
	}
	
	public void handleString(String string) {
		
		try {
			// For example, text 3 under a from element sets fromCol to 3; a parent other than from
			// or to stores nothing.
			if (drawingMLSpreadsheetImporter.getParent().equals("from")) {
				drawingMLSpreadsheetImporter.property.fromCol = Integer.parseInt(string);
			} else if (drawingMLSpreadsheetImporter.getParent().equals("to")) {
				drawingMLSpreadsheetImporter.property.toCol = Integer.parseInt(string);
			}
		} catch (NumberFormatException e) {
			// A non-integer value such as 2.5 is traced and ignored, keeping the earlier column.
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
	}
}
