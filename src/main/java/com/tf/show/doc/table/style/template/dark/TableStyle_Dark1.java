/*
 * Builds a dark table style in which most regions are filled with the scheme color from
 * getMainColor, which is dk1 here and an accent key in subclasses. Each init method creates a
 * fresh TableStyleContext, sets its text, border and background, and puts it in the inherited
 * styles map under its TableStyleElement key. Tints go through four public hooks, so a subclass
 * can change shading without copying an init method. Text is lt1 in the whole table and first row,
 * and bold in the first and last rows and columns.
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

public class TableStyle_Dark1 extends DefaultTableStyle {

	public TableStyle_Dark1(DocumentContext documentContext) {
		super(documentContext);
	}
	
	@Override
	public void initBand1HorizontalStyle(DocumentContext documentContext) {
		TableStyleContext bandStyle = new TableStyleContext();
		// The color is read at call time through the overridable getMainColor, so a subclass's
		// color also reaches the bands.
		bandStyle.setBackgroundColor(getMainColor());
		
		initBandTableStyleContext(bandStyle);
		
		this.styles.put(TableStyleElement.Band_1_Horizontal, bandStyle);
	}
	
	@Override
	public void initBand1VerticalStyle(DocumentContext documentContext) {
		TableStyleContext bandStyle = new TableStyleContext();
		bandStyle.setBackgroundColor(getMainColor());
		
		initBandTableStyleContext(bandStyle);
		
		this.styles.put(TableStyleElement.Band_1_Vertical, bandStyle);
	}

	/**
	 * Both band styles use this hook, so overriding it changes horizontal and vertical bands
	 * together. Here it sets tint 0.4.
	 */
	public void initBandTableStyleContext(TableStyleContext bandStyle) {
		bandStyle.tint = 0.4f;
	}

	@Override
	public void initWholeTableStyle(DocumentContext documentContext) {

		TableStyleContext wholeTableStyle = new TableStyleContext();

		// Unlike the row and column styles, the whole-table text style skips
		// initTextStyleToWholeStyle.
		MasterStyleContext textStyle = initTextStyle(documentContext);

		MSOColor textColor = new MSOColor(0);
		// type 8: value holds a ColorSchemeKey ordinal
		textColor.type = 8;
		textColor.value = ColorSchemeKey.lt1.ordinal();
		initTextColor(textStyle, textColor);
		

		wholeTableStyle.style = textStyle;
		// All six slots, four outer and two inside, are set to null. The only lines this class
		// defines are the 2.0-width lt1 lines on the first and last rows and columns.
		wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.LeftBorder, null);
		wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.RightBorder, null);
		wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.TopBorder, null);
		wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.BottomBorder, null);
		wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder, null);
		wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder, null);
		wholeTableStyle.setBackgroundColor(getMainColor());
		initWholeTableStyleContext(wholeTableStyle);
		this.styles.put(TableStyleElement.Whole_Table, wholeTableStyle);
	}

	/**
	 * Hook for whole-table shading that sets tint 0.2; TableStyle_Dark1_Accent1 overrides it with
	 * an empty body.
	 */
	public void initWholeTableStyleContext(TableStyleContext wholeTableStyle) {
		wholeTableStyle.tint = 0.2f;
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
		// The header's bottom border is a 2.0-width single compound line ("sng") colored lt1.
		TableLineContext lineContext = StyleUtil.createLineContextWithWidth(2.0);
		lineContext.compoundLine = STCompoundLine.fromValue("sng");
		lineContext.setLineColor(ColorSchemeKey.lt1);
		firstRowStyle.setLineContext(TableStyleContext.TableStyleBorderType.BottomBorder, lineContext);
		// The fill is fixed to dk1 instead of getMainColor and no tint hook runs, so the Dark1
		// accent subclasses, which do not override this method, still get a dk1 header row.
		firstRowStyle.setBackgroundColor(ColorSchemeKey.dk1);

		this.styles.put(TableStyleElement.First_Row, firstRowStyle);
	}

	@Override
	public void initLastRowStyle(DocumentContext documentContext) {

		TableStyleContext lastRowStyle = new TableStyleContext();
		MasterStyleContext textStyle = initTextStyle(documentContext);
		initTextStyleToWholeStyle(textStyle);

		initTextBoldStyle(textStyle, true);


		lastRowStyle.style = textStyle;
		// The same 2.0-width lt1 single line as the header, placed here on the top border.
		TableLineContext lineContext = StyleUtil.createLineContextWithWidth(2.0);
		lineContext.compoundLine = STCompoundLine.fromValue("sng");
		lineContext.setLineColor(ColorSchemeKey.lt1);
		lastRowStyle.setLineContext(TableStyleContext.TableStyleBorderType.TopBorder, lineContext);
		// Unlike the first row, the fill follows getMainColor and the tint comes from
		// initRowTableStyleContext.
		lastRowStyle.setBackgroundColor(getMainColor());
		initRowTableStyleContext(lastRowStyle);

		this.styles.put(TableStyleElement.Last_Row, lastRowStyle);
	}

	/**
	 * In this class only initLastRowStyle calls this hook, not initFirstRowStyle; it sets tint
	 * 0.6.
	 */
	public void initRowTableStyleContext(TableStyleContext firstRowStyle) {
		firstRowStyle.tint = 0.6f;
	}


	@Override
	public void initFirstColumeStyle(DocumentContext documentContext) {

		TableStyleContext firstColStyle = new TableStyleContext();
		MasterStyleContext textStyle = initTextStyle(documentContext);
		initTextStyleToWholeStyle(textStyle);

		initTextBoldStyle(textStyle, true);

		firstColStyle.style = textStyle;
		// The right border gets the 2.0-width lt1 single line, which divides the first column from
		// the others.
		TableLineContext lineContext = StyleUtil.createLineContextWithWidth(2.0);
		lineContext.compoundLine = STCompoundLine.fromValue("sng");
		lineContext.setLineColor(ColorSchemeKey.lt1);
		firstColStyle.setLineContext(TableStyleContext.TableStyleBorderType.RightBorder, lineContext);
		firstColStyle.setBackgroundColor(getMainColor());

		initColumeTableStyleContext(firstColStyle);

		this.styles.put(TableStyleElement.First_Colume, firstColStyle);
	}

	/**
	 * The first and last column styles share this hook; it sets tint 0.6, the same value as the
	 * last-row hook.
	 */
	public void initColumeTableStyleContext(TableStyleContext firstColStyle) {
		firstColStyle.tint = 0.6f;
	}

	@Override
	public void initLastColumeStyle(DocumentContext documentContext) {
		TableStyleContext lastColStyle = new TableStyleContext();
		MasterStyleContext textStyle = initTextStyle(documentContext);
		initTextStyleToWholeStyle(textStyle);

		initTextBoldStyle(textStyle, true);


		lastColStyle.style = textStyle;
		TableLineContext lineContext = StyleUtil.createLineContextWithWidth(2.0);
		lineContext.compoundLine = STCompoundLine.fromValue("sng");
		lineContext.setLineColor(ColorSchemeKey.lt1);
		// Mirrors the first column, with the same line placed on the left border.
		lastColStyle.setLineContext(TableStyleContext.TableStyleBorderType.LeftBorder, lineContext);

		lastColStyle.setBackgroundColor(getMainColor());
		
		initColumeTableStyleContext(lastColStyle);

		this.styles.put(TableStyleElement.Last_Colume, lastColStyle);
	}

	@Override
	public void initNorthEastCellStyle(DocumentContext documentContext) {

		// Each corner style sets only a null border on the side toward the table interior (left
		// for east corners, right for west ones), with no text, fill or tint.
		TableStyleContext northeastCellStyle = new TableStyleContext();
		northeastCellStyle.setLineContext(TableStyleContext.TableStyleBorderType.LeftBorder, null);
		this.styles.put(TableStyleElement.NorthEast_Cell, northeastCellStyle);
	}

	@Override
	public void initNorthWestCellStyle(DocumentContext documentContext) {
		TableStyleContext northwestCellStyle = new TableStyleContext();
		northwestCellStyle.setLineContext(TableStyleContext.TableStyleBorderType.RightBorder, null);
		this.styles.put(TableStyleElement.NorthWest_Cell, northwestCellStyle);
	}

	@Override
	public void initSouthEastCellStyle(DocumentContext documentContext) {
		TableStyleContext southeastCellStyle = new TableStyleContext();
		southeastCellStyle.setLineContext(TableStyleContext.TableStyleBorderType.LeftBorder, null);
		this.styles.put(TableStyleElement.SouthEast_Cell, southeastCellStyle);
	}

	@Override
	public void initSouthWestCellStyle(DocumentContext documentContext) {
		TableStyleContext southWestCellStyle = new TableStyleContext();
		southWestCellStyle.setLineContext(TableStyleContext.TableStyleBorderType.RightBorder, null);
		this.styles.put(TableStyleElement.SouthWest_Cell, southWestCellStyle);
	}

	@Override
	public ColorSchemeKey getMainColor() {
		return ColorSchemeKey.dk1;
	}

}
