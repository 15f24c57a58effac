/*
 * Keeps the TableStyle_Medium2 layout with accent5 as its main color, so every row, column,
 * whole-table and band fill uses accent5 while the borders stay lt1.
 */
package com.tf.show.doc.table.style.template.medium;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.DocumentContext;

public class TableStyle_Medium2_Accent5 extends TableStyle_Medium2{

	public TableStyle_Medium2_Accent5(DocumentContext context) {
		super(context);
	}
	
	@Override
	public ColorSchemeKey getMainColor(){
		return ColorSchemeKey.fromName("accent5");
	}

}
