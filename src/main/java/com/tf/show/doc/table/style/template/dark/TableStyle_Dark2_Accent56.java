/*
 * Pairs two accents on the unchanged TableStyle_Dark2 layout: accent5 fills the bands, whole table
 * and last row, and accent6 fills the header row.
 */
package com.tf.show.doc.table.style.template.dark;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.DocumentContext;

public class TableStyle_Dark2_Accent56 extends TableStyle_Dark2 {

	public TableStyle_Dark2_Accent56(DocumentContext documentContext) {
		super(documentContext);
	}

	@Override
	public ColorSchemeKey getMainColor() {
		return ColorSchemeKey.accent5;
	}

	@Override
	public ColorSchemeKey getFirstRowBackgroundColor() {
		return ColorSchemeKey.accent6;
	}

}
