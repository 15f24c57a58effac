/*
 * Handles the start of a sheet's drawing element by importing the sheet's spreadsheet-drawing part
 * with the owner's theme. For chart sheets, it then hands the imported chart to the sheet and
 * removes every shape from the sheet's environment.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;

import org.xml.sax.Attributes;

/**
 * Imports the <drawing> element.
 */
public class CVSheetImporter$Drawing extends TagAction {
	final CVSheetImporter owner;

	public CVSheetImporter$Drawing(CVSheetImporter owner) {
		this.owner = owner;
	}

	@Override
	public void end(String localName) {
	}

	/** {@inheritDoc} */
	@Override
	public void start(String localName, Attributes attributes) {
		try {
			DrawingMLGeneralDrawingImporter drawingImporter = (DrawingMLSpreadsheetImporter)owner.getPartImporter(owner.sheet.getBook(), XlsxConstants.TYPE_SPREADSHEETDRAWING.toString(), owner.sheet);
			// Assigned before doImport so that the import runs with the owner's theme.
			drawingImporter.theme = owner.theme;
			drawingImporter.doImport();
            if ( owner.sheet.isChartSheet() ) {
            	owner.sheet.onChartChanged(drawingImporter.getChartDoc());
            	while ( owner.sheet.getEnvironment().size() > 0 ) {
            		owner.sheet.getEnvironment().removeShapeAt( 0 );
            	}
            }
		} catch (PartNotFoundException e) {
			// Raised when the drawing part cannot be found; it is only traced, and start returns
			// normally.
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
	}
}
