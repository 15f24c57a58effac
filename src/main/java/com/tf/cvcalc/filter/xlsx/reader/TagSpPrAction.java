/*
 * Forwards each SAX event of a shape-properties element (start, characters and end) to the
 * DrawingML import handler registered under the DrawingML main namespace, passing that namespace
 * with each start and end.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;

import org.xml.sax.Attributes;

/**
 * @hidden
 */
class TagSpPrAction extends TagAction {
	private DrawingMLImportHandler drawingImportHandler = null;
	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

	public TagSpPrAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;

		// The handler is looked up once, at construction, so it must already be registered when
		// this action is created.
		drawingImportHandler = (DrawingMLImportHandler) drawingMLSpreadsheetImporter.customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
	}

	public void characters(char[] ch, int start, int length) {
		drawingImportHandler.charactersForNsHandler(ch, start, length);
	}

	public void end(String name) {

		drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", name);
	}

	public void start(String name, Attributes atts) {
		drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", name, atts);
	}
}
