/*
 * Recolors TableStyle_Dark1 with accent1 and replaces its tint hooks: bands and columns pass 0.6f,
 * and the last row 0.4f, to the float overload of setBackgroundColor instead of setting tint.
 */
package com.tf.show.doc.table.style.template.dark;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.DocumentContext;
import com.tf.show.doc.table.style.TableStyleContext;

public class TableStyle_Dark1_Accent1 extends TableStyle_Dark1 {

	public TableStyle_Dark1_Accent1(DocumentContext documentContext) {
		super(documentContext);
	}

	@Override
	public ColorSchemeKey getMainColor() {
		return ColorSchemeKey.accent1;
	}
	
	@Override
	public void initBandTableStyleContext(TableStyleContext bandStyle) {
		
		bandStyle.setBackgroundColor(0.6f);
	}
	
	@Override
	public void initColumeTableStyleContext(TableStyleContext firstColStyle) {
		firstColStyle.setBackgroundColor(0.6f);
	}
	
	/**
	 * The body is empty, so the whole-table style receives no tint assignment.
	 */
	@Override
	public void initWholeTableStyleContext(TableStyleContext wholeTableStyle) {
		
	}
	
	@Override
	public void initRowTableStyleContext(TableStyleContext firstRowStyle) {
		firstRowStyle.setBackgroundColor(0.4f);
	}

}
