/*
 * Reuses every Accent1 element style and swaps only the main colour to accent2; the dk1 and lt1
 * text colours stay fixed.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.DocumentContext;

public class TableStyle_Theme1_Accent2 extends TableStyle_Theme1_Accent1 {

	public TableStyle_Theme1_Accent2(DocumentContext dc) {
		super(dc);
	}
	
	@Override
	public ColorSchemeKey getMainColor() {
		return ColorSchemeKey.fromName("accent2");
	}
}
