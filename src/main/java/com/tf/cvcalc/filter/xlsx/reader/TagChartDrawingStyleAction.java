/*
 * Passes style elements of a chart drawing to the shared DrawingML import handler. After the
 * handler processes each end tag, this action reads the importer's styleMap and derives the
 * default font color from its fontRef entry.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.spreadsheet.doc.format.CellFont;

import juvu.awt.Color;

import org.xml.sax.Attributes;

class TagChartDrawingStyleAction extends TagAction {
	
	/** drawingMLChartDrawingImporter */
	private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;

	/** drawingImportHandler */
	private DrawingMLImportHandler drawingImportHandler = null;
	
	/**
	 * constructor
	 * 
	 * @param	drawingMLChartDrawingImporter			DrawingMLImporter
	 */
	public TagChartDrawingStyleAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
		this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
		// Fetched once per action; the handler must already be registered under the DrawingML main
		// namespace.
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
		
		// apply color 
		if (null != drawingMLChartDrawingImporter.styleMap) {
			if (drawingMLChartDrawingImporter.styleMap.containsKey(StyleType.fontRef)) {
				// The fontRef color is resolved against the sheet to an RGB color with alpha 255,
				// which is fully opaque.
				Color color = XlsxReadUtil.getMSORGBColor(drawingMLChartDrawingImporter.styleMap.get(StyleType.fontRef).color, drawingMLChartDrawingImporter.sheet).toColorWithAlpha(drawingMLChartDrawingImporter.sheet, 255);
				// The font stores a byte color code, so the book's format set supplies the nearest
				// index for that color.
				byte colCode = drawingMLChartDrawingImporter.sheet.getBook().getFormatSet().findNearestIndex(color);
				// The font is rebuilt with name, size, bold, italic, underline, strikeout and
				// style bits copied from the current default font, so only the color code changes;
				// defaultFont must already be set.
				drawingMLChartDrawingImporter.defaultFont = new  CellFont(drawingMLChartDrawingImporter.defaultFont.name, drawingMLChartDrawingImporter.defaultFont.size, colCode, drawingMLChartDrawingImporter.defaultFont.isBold(), drawingMLChartDrawingImporter.defaultFont.isItalic(), drawingMLChartDrawingImporter.defaultFont.getUnderline(), drawingMLChartDrawingImporter.defaultFont.isStrikeout(), drawingMLChartDrawingImporter.defaultFont.styleBits);
			}
		}
	}

}
