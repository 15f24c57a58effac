/*
 * Builds per-element table style contexts the same way TableStyle_Medium1 does, but makes the main
 * color the dominant fill: every element's background here is getMainColor, with tint 0.2 on the
 * whole table and 0.4 on both bands. All borders are lt1 lines, width 1.0 across the whole table
 * and 3.0 for the divider under the first row and above the last row. The four emphasis elements
 * use bold lt1 text on a full main-color fill, while body text stays dk1. The accent subclasses
 * override only getMainColor.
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

public class TableStyle_Medium2 extends DefaultTableStyle {

	/**
	 * Style of the first column. This style has as same result as lastColume.
	 */
	@Override
	public void initFirstColumeStyle(DocumentContext context){
		TableStyleContext mediumStyleContext = new TableStyleContext();
		MasterStyleContext mediumStyleContextStyle = initTextStyle(context);
		initTextStyleToWholeStyle(mediumStyleContextStyle);
		//粗體
		initTextBoldStyle(mediumStyleContextStyle,true);
		//字體顏色 (type 8: value holds a ColorSchemeKey ordinal)
		MSOColor msoColor = new MSOColor(0);
		// lt1 text contrasts with the full main-color fill set below; the stored ordinal ties this
		// value to the declaration order of ColorSchemeKey.
		msoColor.type = 8;
		msoColor.value = ColorSchemeKey.fromName("lt1").ordinal();
		initTextColor(mediumStyleContextStyle,msoColor);
		
		mediumStyleContext.style = mediumStyleContextStyle;
		// Unlike TableStyle_Medium1, the first and last columns get the main-color fill too, and
		// they have no borders of their own.
		mediumStyleContext.setBackgroundColor(getMainColor());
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
		//字體顏色
		MSOColor msoColor = new MSOColor(0);
		msoColor.type = 8;
		msoColor.value = ColorSchemeKey.fromName("lt1").ordinal();
		initTextColor(mediumStyleContextStyle,msoColor);
		mediumStyleContext.style = mediumStyleContextStyle;
		
		// A 3.0-wide single lt1 line on the bottom border sets the first row apart from the body,
		// whose own lines are width 1.0.
		TableLineContext tmpLineContext = StyleUtil.createLineContextWithWidth(3.0);
		tmpLineContext.compoundLine = STCompoundLine.fromValue("sng");
		tmpLineContext.setLineColor(ColorSchemeKey.fromName("lt1"));
		mediumStyleContext.setLineContext(TableStyleBorderType.BottomBorder, tmpLineContext);
		
		// The fill is the untinted main color, stronger than the whole table's tint 0.2.
		mediumStyleContext.setBackgroundColor(getMainColor());
		styles.put(TableStyleElement.First_Row,mediumStyleContext);
	}
	
	/**
	 * Style of the last column. This style has as same result as firstColume.
	 */
	@Override
	public void initLastColumeStyle(DocumentContext context){
		TableStyleContext mediumStyleContext = new TableStyleContext();
		MasterStyleContext mediumStyleContextStyle = initTextStyle(context);
		initTextStyleToWholeStyle(mediumStyleContextStyle);
		//粗體
		initTextBoldStyle(mediumStyleContextStyle,true);
		//字體顏色
		MSOColor msoColor = new MSOColor(0);
		msoColor.type = 8;
		msoColor.value = ColorSchemeKey.fromName("lt1").ordinal();
		initTextColor(mediumStyleContextStyle,msoColor);
		
		mediumStyleContext.style = mediumStyleContextStyle;
		mediumStyleContext.setBackgroundColor(getMainColor());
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
		//字體顏色
		MSOColor msoColor = new MSOColor(0);
		msoColor.type = 8;
		msoColor.value = ColorSchemeKey.fromName("lt1").ordinal();
		initTextColor(mediumStyleContextStyle,msoColor);
		mediumStyleContext.style = mediumStyleContextStyle;
		
		// Mirrors the first row's divider on the opposite edge: the 3.0 lt1 line goes on the top
		// border instead of the bottom.
		TableLineContext tmpLineContext = StyleUtil.createLineContextWithWidth(3.0);
		tmpLineContext.compoundLine = STCompoundLine.fromValue("sng");
		tmpLineContext.setLineColor(ColorSchemeKey.fromName("lt1"));
		mediumStyleContext.setLineContext(TableStyleBorderType.TopBorder, tmpLineContext);
		
		// Full main-color fill, so for TableStyle_Medium2_Accent5 the first and last rows are both
		// solid accent5.
		mediumStyleContext.setBackgroundColor(getMainColor());
		styles.put(TableStyleElement.Last_Row,mediumStyleContext);
	}
	
	/**
	 * Style of the whole table.
	 */
	@Override
	public void initWholeTableStyle(DocumentContext context){
		TableStyleContext mediumStyleContext = new TableStyleContext();
		MasterStyleContext mediumStyleContextStyle = initTextStyle(context);
		MSOColor msoColor = new MSOColor(0);
		msoColor.type = 8;
		// Body text stays dk1 whatever getMainColor returns.
		msoColor.value = ColorSchemeKey.fromName("dk1").ordinal();
		initTextColor(mediumStyleContextStyle,msoColor);
		mediumStyleContext.style = mediumStyleContextStyle;
		
		// Each border type in turn, from left through inside horizontal, is passed to
		// setBorderLineContextWithWidth at width 1.0 together with the context configured in the
		// previous step, and the returned context is set to sng and lt1 before the next call.
		TableLineContext tmpLineContext = StyleUtil.createLineContextWithWidth(1.0);
		tmpLineContext.compoundLine = STCompoundLine.fromValue("sng");
		tmpLineContext.setLineColor(ColorSchemeKey.fromName("lt1"));
		
		tmpLineContext = StyleUtil.setBorderLineContextWithWidth(mediumStyleContext,TableStyleBorderType.LeftBorder, tmpLineContext, 1.0);
		tmpLineContext.compoundLine = STCompoundLine.fromValue("sng");
		tmpLineContext.setLineColor(ColorSchemeKey.fromName("lt1"));
		
		tmpLineContext = StyleUtil.setBorderLineContextWithWidth(mediumStyleContext,TableStyleBorderType.RightBorder, tmpLineContext, 1.0);
		tmpLineContext.compoundLine = STCompoundLine.fromValue("sng");
		tmpLineContext.setLineColor(ColorSchemeKey.fromName("lt1"));
		
		tmpLineContext = StyleUtil.setBorderLineContextWithWidth(mediumStyleContext,TableStyleBorderType.TopBorder, tmpLineContext, 1.0);
		tmpLineContext.compoundLine = STCompoundLine.fromValue("sng");
		tmpLineContext.setLineColor(ColorSchemeKey.fromName("lt1"));
		
		tmpLineContext = StyleUtil.setBorderLineContextWithWidth(mediumStyleContext,TableStyleBorderType.BottomBorder, tmpLineContext, 1.0);
		tmpLineContext.compoundLine = STCompoundLine.fromValue("sng");
		tmpLineContext.setLineColor(ColorSchemeKey.fromName("lt1"));
		
		tmpLineContext = StyleUtil.setBorderLineContextWithWidth(mediumStyleContext,TableStyleBorderType.InsideHorizontalBorder, tmpLineContext, 1.0);
		tmpLineContext.compoundLine = STCompoundLine.fromValue("sng");
		tmpLineContext.setLineColor(ColorSchemeKey.fromName("lt1"));
		
		// The context returned for InsideHorizontalBorder and configured above becomes the inside
		// vertical line, so here, unlike TableStyle_Medium1, the inside vertical border is given a
		// line rather than null.
		mediumStyleContext.setLineContext(TableStyleBorderType.InsideVerticalBorder, tmpLineContext);
		
		// The whole-table fill is the main color at tint 0.2 and the bands use the same key at
		// 0.4; for TableStyle_Medium2_Accent2 that is accent2 at 0.2 for the body and accent2 at
		// 0.4 for banded rows.
		mediumStyleContext.setBackgroundColor(getMainColor());
		mediumStyleContext.tint = 0.2F;
		styles.put(TableStyleElement.Whole_Table,mediumStyleContext);
	}
	
	/**
	 * Style of the horizontal band rows.
	 */
	@Override
	public void initBand1HorizontalStyle(DocumentContext context){
		TableStyleContext mediumStyleContext = new TableStyleContext();
		mediumStyleContext.setBackgroundColor(getMainColor());
		// Only the background key and tint are set here; no text style or border lines are added
		// for banded rows.
		mediumStyleContext.tint = 0.4F;
		styles.put(TableStyleElement.Band_1_Horizontal,mediumStyleContext);
	}
	
	/**
	 * Style of the vertical band columns.
	 */
	@Override
	public void initBand1VerticalStyle(DocumentContext context){
		TableStyleContext mediumStyleContext = new TableStyleContext();
		mediumStyleContext.setBackgroundColor(getMainColor());
		// Same key and tint as the horizontal band.
		mediumStyleContext.tint = 0.4F;
		styles.put(TableStyleElement.Band_1_Vertical,mediumStyleContext);
   	}
	
	/**
	 * 取得主色
	 * 不同的樣式可能可以挑選不同的主色版本，但只能是主題(theme)數值中所列出的數值
	 */
	@Override
	public ColorSchemeKey getMainColor(){
		// Looked up by name through fromName; each accent subclass does the same with its own
		// name.
		return ColorSchemeKey.fromName("dk1");
	}
	
	/**
	 * Only forwards the context to DefaultTableStyle; all per-element setup is in the init
	 * overrides above.
	 */
	public TableStyle_Medium2(DocumentContext context) {
		super(context);
	}
}
