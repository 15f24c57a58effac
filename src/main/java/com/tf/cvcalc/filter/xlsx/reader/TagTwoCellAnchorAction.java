/*
 * Resets the spreadsheet importer's shared anchor properties when a two-cell anchor opens, then
 * records how the object moves with cells. editAs twoCell gives position 0, oneCell 1 and absolute
 * 2.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * 
 * <twoCellAnchor>
 *
 */
class TagTwoCellAnchorAction extends TagAction {
	
	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

	public TagTwoCellAnchorAction(DrawingMLSpreadsheetImporter importer) {
		this.drawingMLSpreadsheetImporter = importer;
	}
	
	@Override
	public void end(String parentName) {
		super.end(parentName);
	}

	@Override
	public void start(String parentName, Attributes attributes) {
		// initialize runs before the editAs check, so the properties are reset even when the
		// attribute is absent.
		drawingMLSpreadsheetImporter.property.initialize();
		String editAs = attributes.getValue("editAs");
		if (editAs == null)
			return;

		if (editAs.equals("twoCell")) {
			drawingMLSpreadsheetImporter.property.objectPos = 0;
		} else if (editAs.equals("oneCell")) {
			drawingMLSpreadsheetImporter.property.objectPos = 1;
		} else if (editAs.equals("absolute")) {
			// Unrecognised editAs values keep whatever objectPos initialize left.
			drawingMLSpreadsheetImporter.property.objectPos = 2;
		}
	}

}
