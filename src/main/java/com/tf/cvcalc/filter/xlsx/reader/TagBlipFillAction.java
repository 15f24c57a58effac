/*
 * When a blipFill element starts, gives the spreadsheet importer's current shape a default
 * FillFormat if it has none yet; a fill format that is already set is kept, so the shape must
 * exist before this tag runs.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.FillFormat;

import org.xml.sax.Attributes;

class TagBlipFillAction extends TagAction {

	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

	public TagBlipFillAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
	}

	@Override
	public void start(String uri, Attributes attributes) {
		if( drawingMLSpreadsheetImporter.shape.getFillFormat() == null ){
			FillFormat fmt = new FillFormat();
			drawingMLSpreadsheetImporter.shape.setFillFormat(fmt);
		}
	}

}
