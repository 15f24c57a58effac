/*
 * Converts the EMU offset text of a drawing anchor's column into pixels, then into a share of the
 * anchor column's width. It stores the result on the importer's shared property as fromColOff or
 * toColOff. The parent element name (from or to) picks which end is set. The matching fromCol or
 * toCol must already be on the property when this text arrives.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue.Unit;

class TagColOffAction extends StringTagAction {
    
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    /**
     * These are the last pixel offsets read. They keep their value even when the width check below
     * skips the property update.
     */
    short colOffset1, colOffset2;

    public TagColOffAction(DrawingMLSpreadsheetImporter adapter) {
        this.drawingMLSpreadsheetImporter = adapter;
    }

    @Override
    public void handleString(String data) {
        if (drawingMLSpreadsheetImporter.getParent().equals("from")) {
            try {
                // A value that fails to parse becomes an offset of zero instead of aborting the
                // anchor.
                colOffset1 = (short) CSS2UnitValue.toPixels(data, Unit.emu);
            } catch (NumberFormatException e) {
                colOffset1 = 0;
            }

            // needs internal unit
            short columnWidth = (short) drawingMLSpreadsheetImporter.sheet.getColumnModel().getScaledSizeAt(drawingMLSpreadsheetImporter.property.fromCol, 1.0F);
            // A zero width would divide by zero, so the offset on the property is left as it was.
            if (columnWidth == 0)
                return;
            // Scales to 1024ths of the column width: 32 px in a 64 px column gives 32 * 1024 / 64
            // = 512.
            drawingMLSpreadsheetImporter.property.fromColOff = (short) (colOffset1 * 1024 / columnWidth);

        } else if (drawingMLSpreadsheetImporter.getParent().equals("to")) {
            try {
                colOffset2 = (short) CSS2UnitValue.toPixels(data, Unit.emu);
            } catch (NumberFormatException e) {
                colOffset2 = 0;
            }

            short columnWidth = (short) drawingMLSpreadsheetImporter.sheet.getColumnModel().getScaledSizeAt(drawingMLSpreadsheetImporter.property.toCol, 1.0F);
            if (columnWidth == 0)
                return;
            drawingMLSpreadsheetImporter.property.toColOff = (short) (colOffset2 * 1024 / columnWidth);
        }
    }
}
