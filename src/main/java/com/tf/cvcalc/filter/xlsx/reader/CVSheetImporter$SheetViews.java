/*
 * Binds the sheetViews element to its owner and defines no start or end handling of its own.
 */
package com.tf.cvcalc.filter.xlsx.reader;

/**
 * Imports the <sheetViews> element.
 */
public class CVSheetImporter$SheetViews extends TagAction {
	final CVSheetImporter owner;

	public CVSheetImporter$SheetViews(CVSheetImporter owner) {
		this.owner = owner;
	}
}
