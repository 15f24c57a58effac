/*
 * Converts a row offset given in EMU to pixels and stores it as the start or end row offset of the
 * anchor being imported, scaled to 1/256ths of that row's pixel size. It reads the row stored
 * earlier by the row tag action, so the row element must be handled before its offset or the ratio
 * is taken against the wrong row.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue.Unit;

class TagRowOffAction extends StringTagAction {

    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
    short rowOffset1;
    short rowOffset2;

    /**
     * Constructor
     * 
     * @param importer
     */
    public TagRowOffAction(DrawingMLSpreadsheetImporter importer) {
        drawingMLSpreadsheetImporter = importer;
    }

    @Override
    public void handleString(String str) {

        if (drawingMLSpreadsheetImporter.getParent().equals("from")) {

            try {
                // Text that cannot be parsed counts as a zero offset instead of aborting the
                // anchor.
                rowOffset1 = (short) CSS2UnitValue.toPixels(str, Unit.emu);
            } catch (NumberFormatException e) {
                rowOffset1 = 0;
            }
            // A zero pixel size for the row returns early and keeps the previous offset, which
            // also avoids dividing by zero.
            int rowHeight = drawingMLSpreadsheetImporter.sheet.getColumnPixels(drawingMLSpreadsheetImporter.property.fromRow, 1.0F, true);
            if (rowHeight == 0) {
                return;
            }

            // Example: a 10 pixel offset in a 20 pixel row gives 10 * 256 / 20 = 128, which is
            // half the row; the division and the cast truncate.
            short offset = (short) (rowOffset1 * 256 / rowHeight);
            drawingMLSpreadsheetImporter.property.fromRowOff = offset;

        } else if (drawingMLSpreadsheetImporter.getParent().equals("to")) {

            try {
                rowOffset2 = (short) CSS2UnitValue.toPixels(str, Unit.emu);
            } catch (NumberFormatException e) {
                rowOffset2 = 0;
            }

            int rowHeight = drawingMLSpreadsheetImporter.sheet.getColumnPixels(drawingMLSpreadsheetImporter.property.toRow, 1.0F, true);
            if (rowHeight == 0) {
                return;
            }
            // The same scaling as the from branch, measured against the end row.
            short offset = (short) (rowOffset2 * 256 / rowHeight);
            drawingMLSpreadsheetImporter.property.toRowOff = offset;

        }

    }

}
