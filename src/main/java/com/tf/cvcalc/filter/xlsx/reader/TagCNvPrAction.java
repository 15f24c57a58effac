/*
 * Copies the name, id and hidden attributes of a cNvPr element into the spreadsheet importer's
 * current property and shape.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

import org.xml.sax.Attributes;

class TagCNvPrAction extends TagAction {
	public TagCNvPrAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
	}

	@Override
	public void start(String uri, Attributes attributes) {
        this.drawingMLSpreadsheetImporter.property.name = attributes.getValue("name");
        int tmpVal;
        try {
            // An id that is missing or not an integer is traced, and property.id keeps its earlier
            // value.
            tmpVal = Integer.parseInt(attributes.getValue("id"));

            this.drawingMLSpreadsheetImporter.property.id = tmpVal;
        } catch (NumberFormatException e) {
            TFLog.trace(Category.CALC, e.getMessage(), e);
        }
        
        boolean tmpBoolVal = this.drawingMLSpreadsheetImporter.convertXMLSchemaBooleanToBoolean(attributes.getValue("hidden"));
        // Only a true hidden value changes the shape; a false value never clears a hidden flag
        // that is already set.
        if ( tmpBoolVal ){
        	this.drawingMLSpreadsheetImporter.shape.setHidden(true);
        }
	}

	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
}
