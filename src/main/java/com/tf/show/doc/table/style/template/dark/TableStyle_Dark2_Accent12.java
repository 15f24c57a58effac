/*
 * Pairs two accents on the unchanged TableStyle_Dark2 layout: accent1 fills the bands, whole table
 * and last row, and accent2 fills the header row.
 */
package com.tf.show.doc.table.style.template.dark;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.DocumentContext;

public class TableStyle_Dark2_Accent12 extends TableStyle_Dark2 {

	public TableStyle_Dark2_Accent12(DocumentContext documentContext) {
		super(documentContext);
	}

	@Override
	public ColorSchemeKey getMainColor() {
		return ColorSchemeKey.accent1;
	}

	@Override
	public ColorSchemeKey getFirstRowBackgroundColor() {
		return ColorSchemeKey.accent2;
	}

}
