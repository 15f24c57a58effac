/*
 * Delegates text body content of a chart drawing, meaning element starts, character data and
 * element ends, to the DrawingML import handler that customHandlers holds under the DrawingML main
 * namespace. The action keeps no state of its own.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;

import org.xml.sax.Attributes;

class TagChartDrawingTxBodyAction extends TagAction {
	
	/** drawingMLChartDrawingImporter */
	private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;

	/** drawingImportHandler */
	private DrawingMLImportHandler drawingImportHandler = null;
	
	/**
	 * constructor
	 * 
	 * @param	drawingMLChartDrawingImporter			DrawingMLImporter
	 */
	public TagChartDrawingTxBodyAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
		this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
		// Looked up only here, so the handler has to be in customHandlers before this action is
		// constructed.
		this.drawingImportHandler = (DrawingMLImportHandler) this.drawingMLChartDrawingImporter.customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
	}
	
	public void characters(char[] ch, int start, int length ){
		
		// call the import
		this.drawingImportHandler.charactersForNsHandler(ch, start, length);
		
	}
	
	public void start(String localName, Attributes atts) {
		
		// call the import
		this.drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", localName, atts);
	}
	
	public void end(String localName) {
		
		// call the import
		this.drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", localName);
		
	}
	
}
