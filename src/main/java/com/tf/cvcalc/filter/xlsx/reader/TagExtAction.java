/*
 * Reads the cx and cy extent attributes of a drawing element, converts them from EMU to twips and
 * stores them as extX and extY on the shared drawing property. An ext element whose parent is
 * extLst is ignored, so extension entries do not overwrite the size.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue.Unit;

import org.xml.sax.Attributes;

class TagExtAction extends TagAction {
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    public TagExtAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }

    @Override
    public void start(String str, Attributes attributes) {
        if (this.drawingMLSpreadsheetImporter.getParent().equals("extLst")) {
            return;
        }
        try {
            // The converted value is cast to int, which drops any fraction. Each axis falls back
            // to 0 on its own if its attribute fails to parse.
            this.drawingMLSpreadsheetImporter.property.extX = (int) CSS2UnitValue.toTwips(attributes.getValue("cx"), Unit.emu);
        } catch (NumberFormatException e) {
            this.drawingMLSpreadsheetImporter.property.extX = 0;
        }
        try {
            this.drawingMLSpreadsheetImporter.property.extY = (int) CSS2UnitValue.toTwips(attributes.getValue("cy"), Unit.emu);
        } catch (NumberFormatException e) {
            this.drawingMLSpreadsheetImporter.property.extY = 0;
        }
    }
}
