/*
 * Builds a second dark table style in which the bands, whole table and last row take their fill
 * from getMainColor, while the header row uses getFirstRowBackgroundColor so that subclasses can
 * pair two scheme colors. Each init method creates a fresh TableStyleContext and stores it in the
 * inherited styles map under its TableStyleElement key. Tints are 0.4 for the bands and 0.2 for
 * the whole table and last row. Whole-table text is dk1, and header text is lt1 and bold.
 */
package com.tf.show.doc.table.style.template.dark;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.DocumentContext;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.table.type.STCompoundLine;
import com.tf.show.doc.text.MasterStyleContext;
import com.tf.show.doc.table.style.StyleUtil;

public class TableStyle_Dark2 extends DefaultTableStyle {

	public TableStyle_Dark2(DocumentContext documentContext) {
		super(documentContext);
	}

	@Override
	public void initBand1HorizontalStyle(DocumentContext documentContext) {
		TableStyleContext bandStyle = new TableStyleContext();
		bandStyle.setBackgroundColor(getMainColor());
		// Tint 0.4 is set inline; unlike TableStyle_Dark1 there is no hook, so changing the band
		// shading means overriding the method.
		bandStyle.tint = 0.4f;
		this.styles.put(TableStyleElement.Band_1_Horizontal, bandStyle);
	}

	@Override
	public void initBand1VerticalStyle(DocumentContext documentContext) {
		TableStyleContext bandStyle = new TableStyleContext();
		bandStyle.setBackgroundColor(getMainColor());
		bandStyle.tint = 0.4f;
		this.styles.put(TableStyleElement.Band_1_Vertical, bandStyle);
	}

	@Override
	public void initWholeTableStyle(DocumentContext documentContext) {

		TableStyleContext wholeTableStyle = new TableStyleContext();
		MasterStyleContext textStyle = initTextStyle(documentContext);

		MSOColor textColor = new MSOColor(0);
		// type 8: value holds a ColorSchemeKey ordinal
		textColor.type = 8;
		textColor.value = ColorSchemeKey.dk1.ordinal();
		initTextColor(textStyle, textColor);
		

		wholeTableStyle.style = textStyle;
		// All six border slots are set to null; the double line above the last row is the only
		// line this class defines.
		wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.LeftBorder, null);
		wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.RightBorder, null);
		wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.TopBorder, null);
		wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.BottomBorder, null);
		wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder, null);
		wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder, null);
		wholeTableStyle.setBackgroundColor(getMainColor());
		wholeTableStyle.tint = 0.2f;
		this.styles.put(TableStyleElement.Whole_Table, wholeTableStyle);
	}

	@Override
	public void initFirstRowStyle(DocumentContext documentContext) {

		TableStyleContext firstRowStyle = new TableStyleContext();
		MasterStyleContext textStyle = initTextStyle(documentContext);
		initTextStyleToWholeStyle(textStyle);

		initTextBoldStyle(textStyle, true);

		MSOColor textColor = new MSOColor(0);
		// type 8: value holds a ColorSchemeKey ordinal
		textColor.type = 8;
		textColor.value = ColorSchemeKey.lt1.ordinal();
		initTextColor(textStyle, textColor);

		firstRowStyle.style = textStyle;

		// The header fill comes from getFirstRowBackgroundColor, not getMainColor, and no border
		// line or tint is assigned.
		firstRowStyle.setBackgroundColor(getFirstRowBackgroundColor());
		
		this.styles.put(TableStyleElement.First_Row, firstRowStyle);
	}

	@Override
	public void initLastRowStyle(DocumentContext documentContext) {

		TableStyleContext lastRowStyle = new TableStyleContext();
		MasterStyleContext textStyle = initTextStyle(documentContext);
		initTextStyleToWholeStyle(textStyle);

		initTextBoldStyle(textStyle, true);

		lastRowStyle.style = textStyle;
		// Width 4.0 with compound "dbl" gives a double line, twice the 2.0 width TableStyle_Dark1
		// uses. It is colored dk1 in every subclass, because it ignores getMainColor.
		TableLineContext lineContext = StyleUtil.createLineContextWithWidth(4.0);
		lineContext.compoundLine = STCompoundLine.fromValue("dbl");
		lineContext.setLineColor(ColorSchemeKey.dk1);
		lastRowStyle.setLineContext(TableStyleContext.TableStyleBorderType.TopBorder, lineContext);
		// The fill and the 0.2 tint match the whole-table style, so bold text and the double top
		// line are what set the last row apart.
		lastRowStyle.setBackgroundColor(getMainColor());
		lastRowStyle.tint = 0.2f;

		this.styles.put(TableStyleElement.Last_Row, lastRowStyle);
	}

	@Override
	public void initFirstColumeStyle(DocumentContext documentContext) {

		// Both column styles only add bold text over initTextStyleToWholeStyle; no fill, border or
		// tint is assigned.
		TableStyleContext firstColStyle = new TableStyleContext();
		MasterStyleContext textStyle = initTextStyle(documentContext);
		initTextStyleToWholeStyle(textStyle);
		initTextBoldStyle(textStyle, true);
		firstColStyle.style = textStyle;
		this.styles.put(TableStyleElement.First_Colume, firstColStyle);
	}

	@Override
	public void initLastColumeStyle(DocumentContext documentContext) {
		TableStyleContext lastColStyle = new TableStyleContext();
		MasterStyleContext textStyle = initTextStyle(documentContext);
		initTextStyleToWholeStyle(textStyle);
		initTextBoldStyle(textStyle, true);
		lastColStyle.style = textStyle;
		this.styles.put(TableStyleElement.Last_Colume, lastColStyle);
	}

	@Override
	public ColorSchemeKey getMainColor() {
		return ColorSchemeKey.dk1;
	}
	
	/**
	 * Header fill hook, kept apart from getMainColor; it returns dk1 by default, so the base style
	 * uses dk1 throughout.
	 */
	public ColorSchemeKey getFirstRowBackgroundColor() {
		return ColorSchemeKey.dk1;
	}

}
