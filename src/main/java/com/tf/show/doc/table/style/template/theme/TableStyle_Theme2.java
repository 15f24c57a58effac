/*
 * Builds a theme table style that defines only the whole-table element: tx1 text and, on all six
 * border types, a single compound line of width 1.0 in the tx1 colour. Line contexts are chained
 * through StyleUtil.setBorderLineContextWithWidth. Each call applies the current context to one
 * border and returns the context that is then configured for the next. The width 1.0 is passed
 * both when the first context is created and on every border call.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.DocumentContext;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.table.type.STCompoundLine;
import com.tf.show.doc.text.MasterStyleContext;
import com.tf.show.doc.table.style.StyleUtil;

public class TableStyle_Theme2 extends DefaultTableStyle {

	public TableStyle_Theme2(DocumentContext dc) {
		super(dc);
	}
	
	/**
	 * Whole table
	 */
	@Override
	public void initWholeTableStyle(DocumentContext dc){
		TableStyleContext tblStyle = new TableStyleContext();
		
		MasterStyleContext textStyle = initTextStyle(dc);
		MSOColor fontColor = new MSOColor(0);
		fontColor.type = 8;
		fontColor.value = ColorSchemeKey.fromName("tx1").ordinal();
		initTextColor(textStyle, fontColor);
		
		tblStyle.style = textStyle;
		
		TableLineContext lineContext = StyleUtil.createLineContextWithWidth(1.0);
		// The compound line and colour are assigned on every context in the chain, including each
		// one returned by the helper, before it is passed on.
		lineContext.compoundLine = STCompoundLine.fromValue("sng");
		lineContext.setLineColor(ColorSchemeKey.fromName("tx1"));
		
		lineContext = StyleUtil.setBorderLineContextWithWidth(tblStyle, TableStyleBorderType.LeftBorder, lineContext, 1.0);
		lineContext.compoundLine = STCompoundLine.fromValue("sng");
		lineContext.setLineColor(ColorSchemeKey.fromName("tx1"));
		
		lineContext = StyleUtil.setBorderLineContextWithWidth(tblStyle, TableStyleBorderType.RightBorder, lineContext, 1.0);
		lineContext.compoundLine = STCompoundLine.fromValue("sng");
		lineContext.setLineColor(ColorSchemeKey.fromName("tx1"));
		
		lineContext = StyleUtil.setBorderLineContextWithWidth(tblStyle, TableStyleBorderType.TopBorder, lineContext, 1.0);
		lineContext.compoundLine = STCompoundLine.fromValue("sng");
		lineContext.setLineColor(ColorSchemeKey.fromName("tx1"));
		
		lineContext = StyleUtil.setBorderLineContextWithWidth(tblStyle, TableStyleBorderType.BottomBorder, lineContext, 1.0);
		lineContext.compoundLine = STCompoundLine.fromValue("sng");
		lineContext.setLineColor(ColorSchemeKey.fromName("tx1"));
		
		lineContext = StyleUtil.setBorderLineContextWithWidth(tblStyle, TableStyleBorderType.InsideHorizontalBorder, lineContext, 1.0);
		lineContext.compoundLine = STCompoundLine.fromValue("sng");
		lineContext.setLineColor(ColorSchemeKey.fromName("tx1"));
		
		// The inside vertical border ends the chain and is set directly with the last configured
		// context, so it gets the same settings as the other five.
		tblStyle.setLineContext(TableStyleBorderType.InsideVerticalBorder, lineContext);
		styles.put(TableStyleElement.Whole_Table, tblStyle);
	}
}
