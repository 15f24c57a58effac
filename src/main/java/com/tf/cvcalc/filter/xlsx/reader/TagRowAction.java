/*
 * Parses the text of a row element inside a drawing anchor and stores it as the anchor's start row
 * or end row, depending on whether the enclosing element is "from" or "to".
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

class TagRowAction extends StringTagAction {

    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    /**
     * Constructor
     * 
     * @param importer
     */
    public TagRowAction(DrawingMLSpreadsheetImporter importer) {
        drawingMLSpreadsheetImporter = importer;
    }

    @Override
    public void handleString(String srt) {
        try {
            // Text under any other parent is ignored, and a non-numeric value is only traced, so
            // the row stored earlier stays unchanged.
            if (drawingMLSpreadsheetImporter.getParent().equals("from")) {
                drawingMLSpreadsheetImporter.property.fromRow = Integer.parseInt(srt);
            } else if (drawingMLSpreadsheetImporter.getParent().equals("to")) {
                drawingMLSpreadsheetImporter.property.toRow = Integer.parseInt(srt);
            }
        } catch (NumberFormatException e) {
            TFLog.trace(Category.CALC, e.getMessage(), e);
        }

    }

}
