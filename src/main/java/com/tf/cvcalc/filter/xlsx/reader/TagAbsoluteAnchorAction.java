/*
 * Resets the drawing importer's shared property object when an anchor element starts, and sets its
 * objectPos to 2.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

class TagAbsoluteAnchorAction extends TagAction {
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    public TagAbsoluteAnchorAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }

    public void start(String a_qName, Attributes a_attributes) {
    	drawingMLSpreadsheetImporter.property.initialize();
    	// This is set after initialize, so the value holds even if initialize changes that field.
    	drawingMLSpreadsheetImporter.property.objectPos = 2;
    }

}
