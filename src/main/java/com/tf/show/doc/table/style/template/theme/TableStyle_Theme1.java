/*
 * Builds a theme table style that defines only the whole-table element: its text takes the tx1
 * scheme colour and all six border types get null line contexts. The other element initialisers
 * are not overridden here, so they keep the DefaultTableStyle behaviour.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.DocumentContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.text.MasterStyleContext;

public class TableStyle_Theme1 extends DefaultTableStyle {

	public TableStyle_Theme1(DocumentContext dc) {
		super(dc);
	}

	/**
	 * Whole table
	 */
	@Override
	public void initWholeTableStyle(DocumentContext dc) {
		TableStyleContext tblStyle = new TableStyleContext();

		MasterStyleContext textStyle = initTextStyle(dc);
		MSOColor fontColor = new MSOColor(0);
		fontColor.type = 8;
		// The colour value is the ordinal of the tx1 scheme key, so it depends on the declaration
		// order of ColorSchemeKey.
		fontColor.value = ColorSchemeKey.fromName("tx1").ordinal();
		initTextColor(textStyle, fontColor);

		tblStyle.style = textStyle;
		tblStyle.setLineContext(TableStyleBorderType.LeftBorder, null);
		tblStyle.setLineContext(TableStyleBorderType.RightBorder, null);
		tblStyle.setLineContext(TableStyleBorderType.TopBorder, null);
		tblStyle.setLineContext(TableStyleBorderType.BottomBorder, null);
		tblStyle.setLineContext(TableStyleBorderType.InsideHorizontalBorder,
				null);
		tblStyle.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);
		styles.put(TableStyleElement.Whole_Table, tblStyle);
	}

}
