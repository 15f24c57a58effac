/*
 * Defines a table style as a set of per-element contexts: each init method builds a
 * TableStyleContext, optionally with a MasterStyleContext for text, border line contexts and a
 * background, and stores it in the inherited styles map under its TableStyleElement. Colors are
 * theme keys rather than fixed values. getMainColor supplies dk1 here, and the accent subclasses
 * override only that method, so every call to it below changes with them. Emphasis rows and
 * columns get bold text, the whole table carries single-line borders and an lt1 fill, and the
 * bands carry a tinted main-color fill.
 */
package com.tf.show.doc.table.style.template.medium;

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

public class TableStyle_Medium1 extends DefaultTableStyle {

	/**
	 * Only forwards the context to DefaultTableStyle; all per-element setup lives in the init
	 * overrides below.
	 */
	public TableStyle_Medium1(DocumentContext context) {
		super(context);
	}
	
	/**
	 * 取得主色
	 * 不同的樣式可能可以挑選不同的主色版本，但只能是主題(theme)數值中所列出的數值
	 */
	@Override
	public ColorSchemeKey getMainColor(){
		return ColorSchemeKey.dk1;
	}
	
	/**
	 * Style of the first column.
	 */
	@Override
	public void initFirstColumeStyle(DocumentContext context){
		// The first and last column share this recipe: bold text on the whole-table text base,
		// with no border and no fill set here.
		TableStyleContext mediumStyleContext = new TableStyleContext();
		MasterStyleContext mediumStyleContextStyle = initTextStyle(context);
		initTextStyleToWholeStyle(mediumStyleContextStyle);
		//粗體
		initTextBoldStyle(mediumStyleContextStyle,true);
		mediumStyleContext.style = mediumStyleContextStyle;
		
		styles.put(TableStyleElement.First_Colume,mediumStyleContext);
	}
	
	/**
	 * Style of the first row.
	 */
	@Override
	public void initFirstRowStyle(DocumentContext context){
		TableStyleContext mediumStyleContext = new TableStyleContext();
		MasterStyleContext mediumStyleContextStyle = initTextStyle(context);
		initTextStyleToWholeStyle(mediumStyleContextStyle);
		//粗體
		initTextBoldStyle(mediumStyleContextStyle,true);
		//字體顏色 (type 8: value holds a ColorSchemeKey ordinal)
		MSOColor msoColor = new MSOColor(0);
		// Type 8 with lt1 gives light text on the main-color fill set below; because an ordinal is
		// stored, reordering the ColorSchemeKey constants would change which key this number
		// selects.
		msoColor.type = 8;
		msoColor.value = ColorSchemeKey.fromName("lt1").ordinal();
		initTextColor(mediumStyleContextStyle,msoColor);
		
		mediumStyleContext.style = mediumStyleContextStyle;
		// The first row is the only element here filled with the main color at full strength; the
		// bands use the same key with tint 0.2.
		mediumStyleContext.setBackgroundColor(getMainColor());
		styles.put(TableStyleElement.First_Row,mediumStyleContext);
	}
	
	/**
	 * Style of the last column.
	 */
	@Override
	public void initLastColumeStyle(DocumentContext context){
		TableStyleContext mediumStyleContext = new TableStyleContext();
		MasterStyleContext mediumStyleContextStyle = initTextStyle(context);
		initTextStyleToWholeStyle(mediumStyleContextStyle);
		//粗體
		initTextBoldStyle(mediumStyleContextStyle,true);
		mediumStyleContext.style = mediumStyleContextStyle;
		
		styles.put(TableStyleElement.Last_Colume,mediumStyleContext);
	}
	
	/**
	 * Style of the last row.
	 */
	@Override
	public void initLastRowStyle(DocumentContext context){
		TableStyleContext mediumStyleContext = new TableStyleContext();
		MasterStyleContext mediumStyleContextStyle = initTextStyle(context);
		initTextStyleToWholeStyle(mediumStyleContextStyle);
		//粗體
		initTextBoldStyle(mediumStyleContextStyle,true);
		mediumStyleContext.style = mediumStyleContextStyle;
		
		// Only the top border of the last row gets a line, a 4.0-wide double ("dbl") line in the
		// main color, so for TableStyle_Medium1_Accent3 it is drawn in accent3.
		TableLineContext tmpLineContext = StyleUtil.createLineContextWithWidth(4.0);
		tmpLineContext.compoundLine = STCompoundLine.fromValue("dbl");
		tmpLineContext.setLineColor(getMainColor());
		mediumStyleContext.setLineContext(TableStyleBorderType.TopBorder, tmpLineContext);
		
		// The fill is lt1 rather than the main color, so the last row matches the whole-table
		// background instead of the first row.
		mediumStyleContext.setBackgroundColor(ColorSchemeKey.fromName("lt1"));
		styles.put(TableStyleElement.Last_Row,mediumStyleContext);
	}
	
	/**
	 * Style of the whole table.
	 */
	@Override
	public void initWholeTableStyle(DocumentContext context){
		TableStyleContext mediumStyleContext = new TableStyleContext();
		MasterStyleContext mediumStyleContextStyle = initTextStyle(context);
		// Body text is dk1 through the same type 8 ordinal encoding and does not depend on
		// getMainColor, so the accent subclasses keep dark text.
		MSOColor msoColor = new MSOColor(0);
		msoColor.type = 8;
		msoColor.value = ColorSchemeKey.fromName("dk1").ordinal();
		initTextColor(mediumStyleContextStyle,msoColor);
		mediumStyleContext.style = mediumStyleContextStyle;
		
		// This width-1.0 single line is configured first and then handed to
		// setBorderLineContextWithWidth with each border type in turn; each returned context gets
		// the same sng style and main color before the next call.
		TableLineContext tmpLineContext = StyleUtil.createLineContextWithWidth(1.0);
		tmpLineContext.compoundLine = STCompoundLine.fromValue("sng");
		tmpLineContext.setLineColor(getMainColor());
		
		tmpLineContext = StyleUtil.setBorderLineContextWithWidth(mediumStyleContext,TableStyleBorderType.LeftBorder, tmpLineContext, 1.0);
		tmpLineContext.compoundLine = STCompoundLine.fromValue("sng");
		tmpLineContext.setLineColor(getMainColor());
		
		tmpLineContext = StyleUtil.setBorderLineContextWithWidth(mediumStyleContext,TableStyleBorderType.RightBorder, tmpLineContext, 1.0);
		tmpLineContext.compoundLine = STCompoundLine.fromValue("sng");
		tmpLineContext.setLineColor(getMainColor());
		
		tmpLineContext = StyleUtil.setBorderLineContextWithWidth(mediumStyleContext,TableStyleBorderType.TopBorder, tmpLineContext, 1.0);
		tmpLineContext.compoundLine = STCompoundLine.fromValue("sng");
		tmpLineContext.setLineColor(getMainColor());
		
		tmpLineContext = StyleUtil.setBorderLineContextWithWidth(mediumStyleContext,TableStyleBorderType.BottomBorder, tmpLineContext, 1.0);
		tmpLineContext.compoundLine = STCompoundLine.fromValue("sng");
		tmpLineContext.setLineColor(getMainColor());
		
		// The context returned for BottomBorder and configured just above is reused as the inside
		// horizontal line, while InsideVerticalBorder is explicitly given null.
		mediumStyleContext.setLineContext(TableStyleBorderType.InsideHorizontalBorder, tmpLineContext);
		mediumStyleContext.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);
		
		// The body fill is lt1, so in the body the main color shows only through the tinted band
		// fills below.
		mediumStyleContext.setBackgroundColor(ColorSchemeKey.fromName("lt1"));
		styles.put(TableStyleElement.Whole_Table,mediumStyleContext);
	}
	
	/**
	 * Style of the horizontal band rows.
	 */
	@Override
	public void initBand1HorizontalStyle(DocumentContext context){
		TableStyleContext mediumStyleContext = new TableStyleContext();
		// Banding is the main color at tint 0.2 with no text style or borders; for
		// TableStyle_Medium1_Accent2 that is accent2 at 0.2.
		mediumStyleContext.setBackgroundColor(getMainColor());
		mediumStyleContext.tint = 0.2F;
		styles.put(TableStyleElement.Band_1_Horizontal,mediumStyleContext);
	}
	
	/**
	 * Style of the vertical band columns.
	 */
	@Override
	public void initBand1VerticalStyle(DocumentContext context){
		// Uses exactly the same settings as the horizontal band, so banded columns and rows look
		// alike.
		TableStyleContext mediumStyleContext = new TableStyleContext();
		mediumStyleContext.setBackgroundColor(getMainColor());
		mediumStyleContext.tint = 0.2F;
		styles.put(TableStyleElement.Band_1_Vertical,mediumStyleContext);
   	}
}
