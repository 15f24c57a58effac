/*
 * Passes the start, text and end events of its element to the DrawingML import handler that the
 * spreadsheet importer registered under the DrawingML main namespace, so that handler reads the
 * element's content.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;

import org.xml.sax.Attributes;

/**
 * Action classes associated with a tag tree registration, <xfrm>
 * 
 * 
 *
 */
class TagXfrmAction extends TagAction {

    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    /**
     * The constructor looks this up once, so the DrawingML handler must already be in
     * customHandlers when the action is built.
     */
    private DrawingMLImportHandler drawingImportHandler = null;

    /**
     * 
     * @param drawingMLSpreadsheetImporter
     *            DrawingMLSpreadsheetImporter
     */
    public TagXfrmAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
        
     // drawingml set
    	drawingImportHandler = (DrawingMLImportHandler)
        	drawingMLSpreadsheetImporter.customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void start(String localName, Attributes atts) {

    	  // The namespace is passed explicitly, so the handler treats the element as DrawingML.
    	  drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", localName, atts);       
        
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void end(String localName) {
        
    	// The end event mirrors the start event, so the handler can close the element it opened.
    	drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", localName);

    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void characters(char ch[], int start, int length) {
        
    	drawingImportHandler.charactersForNsHandler(ch, start, length);        
        
    }

}
