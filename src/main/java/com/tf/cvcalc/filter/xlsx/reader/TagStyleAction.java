/*
 * Handles a shape style element. Start, characters and end are forwarded to the DrawingML import
 * handler under the DrawingML main namespace. After the end is forwarded, a font reference in the
 * importer's style map replaces the default font. The new font keeps the old default's name, size,
 * bold, italic, underline, strikeout and style bits, changing only its colour to the book palette
 * index nearest the font reference colour.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.spreadsheet.doc.format.CellFont;

import juvu.awt.Color;

import org.xml.sax.Attributes;

/**
 * @hidden
 */
class TagStyleAction extends TagAction {
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
    
    private DrawingMLImportHandler drawingImportHandler = null;
    
    public TagStyleAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
        
        // Fetched once at construction, so the handler must already be registered by then.
        drawingImportHandler = (DrawingMLImportHandler) drawingMLSpreadsheetImporter.customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
    }

    public void characters(char[] ch, int start, int length) {
        drawingImportHandler.charactersForNsHandler(ch, start, length);
    }

    public void end(String name) {
        drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", name);

        // Without a style map or a font reference entry, the default font is left as it is.
        if (this.drawingMLSpreadsheetImporter.styleMap != null && this.drawingMLSpreadsheetImporter.styleMap.containsKey(StyleType.fontRef)) {
            // The colour is resolved against the sheet and made fully opaque with alpha 255 before
            // the palette lookup.
            Color fontColor = XlsxReadUtil.getMSORGBColor(this.drawingMLSpreadsheetImporter.styleMap.get(StyleType.fontRef).color, this.drawingMLSpreadsheetImporter.sheet).toColorWithAlpha(this.drawingMLSpreadsheetImporter.sheet, 255);

            // replace the default font with one in the style's font color
            this.drawingMLSpreadsheetImporter.defaultFont = 
                new CellFont( this.drawingMLSpreadsheetImporter.defaultFont.name, 
                        this.drawingMLSpreadsheetImporter.defaultFont.size, 
                        this.drawingMLSpreadsheetImporter.sheet.getBook().getFormatSet().findNearestIndex(fontColor),
                        this.drawingMLSpreadsheetImporter.defaultFont.isBold(),
                        this.drawingMLSpreadsheetImporter.defaultFont.isItalic(),
                        this.drawingMLSpreadsheetImporter.defaultFont.getUnderline(), 
                        this.drawingMLSpreadsheetImporter.defaultFont.isStrikeout(), 
                        this.drawingMLSpreadsheetImporter.defaultFont.styleBits
                        );
        } // end if
    }

    public void start(String name, Attributes atts) {
        drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", name, atts);
    }
}
