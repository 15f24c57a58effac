/*
 * Reads the x and y attributes of a pos element, converts them from EMU to twips and stores them
 * as the drawing position on the spreadsheet importer's property object.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue.Unit;

import org.xml.sax.Attributes;

class TagPosAction extends TagAction
{
    /** The parent object */
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
    
    /**
     * Constructor
     * @param drawingMLSpreadsheetImporter The parent object
     */
    public TagPosAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter)
    {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }

    /** <pos> */
    @Override
    public void start(String name, Attributes att)
    {
        // Only a pos whose parent is absoluteAnchor is used; under any other parent the element is
        // ignored and the position keeps its earlier value.
        if(!drawingMLSpreadsheetImporter.getParent().equals("absoluteAnchor")) {
            return;
        }

        // Each coordinate is parsed in its own try block, so an x that fails to parse falls back
        // to 0 without affecting y. Each converted value is cast to int.
        try {
            drawingMLSpreadsheetImporter.property.posX = (int) CSS2UnitValue.toTwips(att.getValue("x"),
                                                                                     Unit.emu);
        }
        catch (NumberFormatException e) {
        	drawingMLSpreadsheetImporter.property.posX = 0;
        }

        try {
            drawingMLSpreadsheetImporter.property.posY = (int) CSS2UnitValue.toTwips(att.getValue("y"),
                                                                                     Unit.emu);
        }
        catch (NumberFormatException e) {
        	drawingMLSpreadsheetImporter.property.posY = 0;
        }
    }
}
