/*
 * Theme importer that runs without a parent, passing null as the parent, and skips content-type
 * confirmation. It keeps its own part importer factory, which stays null until
 * setPartImportorFactory is called. getPartImportorFactory returns whichever factory was set last.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.openxml.types.Relationships;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.rensanor.io.DocumentSession;

import java.util.List;

public class StandaloneThemeImporter extends CVThemeImporter {

	private CVPartImporterFactory partImporterFactory;

	/**
	 * Constructor
	 */
	public StandaloneThemeImporter(CachedZipFile fromPackage, String fromPart, Spreadsheet book, DocumentSession session) throws PartNotFoundException {
		super(null, fromPackage, fromPart, book, session);
	}


	/** {@inheritDoc}  */
	@Override
	public void confirmContentType(Relationships currentRelations, List<String> unsupportedList) {
		// Nothing to do
	}

	/** {@inheritDoc}  */
	@Override
	public CVPartImporterFactory getPartImportorFactory() {
		return this.partImporterFactory;
	}

	/** {@inheritDoc}  */
	@Override
	public void setPartImportorFactory(CVPartImporterFactory factory) {
		this.partImporterFactory = factory;
	}
}
