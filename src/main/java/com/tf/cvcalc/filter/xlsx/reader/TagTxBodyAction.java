/*
 * Relays the SAX events of a text body element inside a spreadsheet drawing to the DrawingML
 * import handler, so its text is parsed by the shared DrawingML code rather than here. The handler
 * is fetched once at construction and reused for every start, character and end event, each passed
 * on with the DrawingML main namespace.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;

import org.xml.sax.Attributes;

/**
 * TagTxBodyAction.
 */
class TagTxBodyAction extends TagAction{

    // The DrawingMLSpreadsheetImporter
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
    // The DrawingML import handler
    private DrawingMLImportHandler drawingImportHandler = null;
    
    public TagTxBodyAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
        // The handler must already be registered in customHandlers under this namespace URI when
        // the action is built, since it is never looked up again.
        drawingImportHandler = (DrawingMLImportHandler) drawingMLSpreadsheetImporter.customHandlers
                .get("http://schemas.openxmlformats.org/drawingml/2006/main");
    }

    @Override
    public void characters(char[] chars, int start, int length) {
        drawingImportHandler.charactersForNsHandler(chars, start, length);
    }

    @Override
    public void end(String qName) {
        drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", qName);
    }

    @Override
    public void start(String qName, Attributes attributes) {
        drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", qName, attributes);
    }
}
