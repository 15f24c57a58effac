/*
 * Forwards shape-property elements of a chart drawing, including their starts, character data and
 * ends, to the DrawingML import handler registered for the DrawingML main namespace. When an
 * element ends, this action also gives the current shape a default line color if none was defined.
 * The handler is looked up once in the constructor from customHandlers, so it must already be
 * registered when this action is built.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;

import juvu.awt.Color;

import org.xml.sax.Attributes;

class TagChartDrawingSpPrAction extends TagAction {
	
	/** drawingMLChartDrawingImporter */
	private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;

	/** drawingImportHandler */
	private DrawingMLImportHandler drawingImportHandler = null;
	
	/**
	 * constructor
	 * 
	 * @param	drawingMLChartDrawingImporter			DrawingMLImporter
	 */
	public TagChartDrawingSpPrAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
		this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
		// The cast requires the registered handler to be a DrawingMLImportHandler.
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
		
		// check line property
		if (drawingMLChartDrawingImporter.shape != null && drawingMLChartDrawingImporter.shape.getLineFormat() != null) {
			// Applies only when a shape with a line format exists and no line color is defined; a
			// defined color is left alone.
			if (!drawingMLChartDrawingImporter.shape.getLineFormat().isDefined(LineFormat.lineColorKey)) {
				// A constant line format is first replaced by a new LineFormat(false), so the
				// color is set on that new instance rather than on the constant one.
				if (drawingMLChartDrawingImporter.shape.getLineFormat().isConstant()) {
					drawingMLChartDrawingImporter.shape.setLineFormat(new LineFormat(false));
				}
				MSOColor color = new MSOColor(Color.black);
				color.type = 8;
				color.value = 64;
				drawingMLChartDrawingImporter.shape.getLineFormat().setLineColor(color);
			}
		}
	}
	
}
