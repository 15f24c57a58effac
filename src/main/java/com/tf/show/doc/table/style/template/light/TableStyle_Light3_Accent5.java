/*
 * Gives the inherited TableStyle_Light3 layout accent5 as its main color; any getMainColor call on
 * this instance returns that constant.
 */
package com.tf.show.doc.table.style.template.light;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.DocumentContext;

public class TableStyle_Light3_Accent5 extends TableStyle_Light3{

	public TableStyle_Light3_Accent5(DocumentContext context) {
		super(context);
	}
	
	@Override
	public ColorSchemeKey getMainColor(){
		return ColorSchemeKey.accent5;
	}

}
