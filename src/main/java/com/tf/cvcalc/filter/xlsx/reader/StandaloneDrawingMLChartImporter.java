/*
 * Imports a chart part that has no parent part importer, since it passes null as the parent. It
 * owns its own formula compiler, and it keeps a part importer factory that returns null until
 * setPartImportorFactory is called. The content-type check is overridden to do nothing.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.common.openxml.types.Relationships;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ExternalRefParser;
import com.tf.spreadsheet.doc.formula.FormulaCompiler;
import com.rensanor.io.DocumentSession;

import java.util.List;
import java.util.Locale;

public class StandaloneDrawingMLChartImporter extends DrawingMLChartImporter {
	private CVPartImporterFactory partImporterFactory;
	private FormulaCompiler fGenerator;

	public StandaloneDrawingMLChartImporter(Spreadsheet sp, CachedZipFile archive, String partName, Sheet sheet, DocumentSession session) throws PartNotFoundException {
		super(sp, null, archive, partName, sheet, session);
		// A fixed en-US locale makes chart formulas compile the same whatever the JVM default
		// locale is.
		fGenerator = new FormulaCompiler(sp, new ExternalRefParser(sp), false, new Locale("en", "US"));
	}

	@Override
	public void confirmContentType(Relationships rels, List<String> contentTypes) {
	}
	
	@Override
	public FormulaCompiler getFormulaGenerator() {
		return fGenerator;
	}

	@Override
	public CVPartImporterFactory getPartImportorFactory() {
		// This is null until setPartImportorFactory has been called.
		return partImporterFactory;
	}

	@Override
	public void setPartImportorFactory(CVPartImporterFactory partImportorFactory) {
		this.partImporterFactory = partImportorFactory;
	}
}
