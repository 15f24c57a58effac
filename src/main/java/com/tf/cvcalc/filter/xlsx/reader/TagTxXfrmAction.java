/*
 * Converts the rot attribute of a text transform into a rotation step count on the current drawing
 * shape's text format.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * TagTxXfrmAction.
 */
class TagTxXfrmAction extends TagAction {

    // The DrawingMLSpreadsheetImporter
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
    
    public TagTxXfrmAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }

    @Override
    public void start(String qName, Attributes attributes) {
        String value = attributes.getValue("rot");
        if (value != null) {
            // DrawingML angles are in 60000ths of a degree, so this yields quarter turns truncated
            // toward zero: rot 5400000 gives 90 degrees and then 1, while rot 2700000 gives 0.5
            // and then 0.
            double rotation = Double.valueOf(value) / 60000 / 90;
            rotation = Double.valueOf(rotation).intValue();
            drawingMLSpreadsheetImporter.shape.getTextFormat().setRotation((int) rotation);
        }
    }
}
