/*
 * Reuses TableStyle_Dark1_Accent1 with getMainColor returning accent6, recoloring the bands, whole
 * table, last row and both columns.
 */
package com.tf.show.doc.table.style.template.dark;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.DocumentContext;

public class TableStyle_Dark1_Accent6 extends TableStyle_Dark1_Accent1 {

	public TableStyle_Dark1_Accent6(DocumentContext documentContext) {
		super(documentContext);
	}
	
	@Override
	public ColorSchemeKey getMainColor() {
		return ColorSchemeKey.accent6;
	}


}
