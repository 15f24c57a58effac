/*
 * Imports a workbook theme part by routing DrawingML main-namespace content to a theme handler
 * registered in the constructor, then taking the parsed theme from that handler after the import.
 * The handler gets a blip store built over this importer and the target book. getTheme returns
 * null until doImport has run. No tag actions are defined, so createTagAction yields null for
 * every name.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;
import com.tf.spreadsheet.dex.ThemeImporter;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.io.CachedZipFile;
import com.rensanor.io.DocumentSession;

public class CVThemeImporter extends XMLPartImporter implements ThemeImporter {
	/**
	 * Drawing Theme
	 */
	DrawingMLFormatContext theme;

	/**
	 * Spreadsheet where an image is imported
	 */
	Spreadsheet book;
	
	public CVThemeImporter(XMLPartImporter parent, CachedZipFile fromPackage, String fromPart, Spreadsheet book, 
			DocumentSession documentSession) throws PartNotFoundException {
		super(parent, fromPackage, fromPart, documentSession);
		this.book = book;
		this.initializeCustomHandlers();
	}

	private void initializeCustomHandlers() {
		this.addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/main", 
				new CalcDrawingMLThemeImportHandler(new CVDrawingMLBlipStore(this, book)));
	}
	
	/** {@inheritDoc} */
	@Override
	public DrawingMLFormatContext getTheme() {

		return theme;
	}
	
	/** {@inheritDoc} */
	@Override
	public void initTagActions() {
		// nothing to do	
	}

	/** {@inheritDoc} */
	@Override
	public TagAction createTagAction(String qName) {
		// nothing to do	
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public boolean doImport() {
		
		boolean ok = super.doImport();
		CalcDrawingMLThemeImportHandler handler = (CalcDrawingMLThemeImportHandler)
				customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
		theme = handler.getTheme();
		
		return ok;
	}
}
