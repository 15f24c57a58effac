/*
 * Passes the SAX start, characters and end events of this element to the DrawingML import handler
 * that the spreadsheet importer registers under the DrawingML main namespace. That handler then
 * parses the element's content.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;

import org.xml.sax.Attributes;

class TagCNvCxnSpPrAction extends TagAction {
	public TagCNvCxnSpPrAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
		// The handler is fetched once, at construction, so customHandlers must already hold it
		// under that namespace key when this action is created.
		drawingImportHandler = (DrawingMLImportHandler) this.drawingMLSpreadsheetImporter.customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		drawingImportHandler.charactersForNsHandler(ch, start, length);
	}

	@Override
	public void end(String localName) {
		drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", localName);
	}

	@Override
	public void start(String uri, Attributes attributes) {
		// The fixed namespace goes first and this method's uri second.
		drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", uri, attributes);
	}

	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
	
	private DrawingMLImportHandler drawingImportHandler = null;
}
