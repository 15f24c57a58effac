/*
 * Inherits all Accent1 element styles, changing only the main colour to accent3; the fixed dk1 and
 * lt1 text colours are unchanged.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.DocumentContext;

public class TableStyle_Theme1_Accent3 extends TableStyle_Theme1_Accent1 {

	public TableStyle_Theme1_Accent3(DocumentContext dc) {
		super(dc);
	}
	
	@Override
	public ColorSchemeKey getMainColor() {
		return ColorSchemeKey.fromName("accent3");
	}
}
