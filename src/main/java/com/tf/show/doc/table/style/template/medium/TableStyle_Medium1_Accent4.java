/*
 * Keeps the TableStyle_Medium1 layout but returns accent4 from getMainColor, so the first-row
 * fill, band fills and border lines use it instead of dk1.
 */
package com.tf.show.doc.table.style.template.medium;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.DocumentContext;

public class TableStyle_Medium1_Accent4 extends TableStyle_Medium1{

	public TableStyle_Medium1_Accent4(DocumentContext context) {
		super(context);
	}
	
	@Override
	public ColorSchemeKey getMainColor(){
		return ColorSchemeKey.fromName("accent4");
	}

}
