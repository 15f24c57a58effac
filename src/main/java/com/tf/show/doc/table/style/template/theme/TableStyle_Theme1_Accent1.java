/*
 * Builds an accented theme table style in which one scheme colour, returned by getMainColor,
 * drives the border colours, header fill, band shading and the background effect and fill colours.
 * Each init method creates a TableStyleContext and usually gives it a text style from
 * initTextStyle. It then passes line contexts border by border through
 * StyleUtil.setBorderLineContext, using each returned context for the next border, and stores the
 * result in the inherited styles map under its TableStyleElement. The second vertical and
 * horizontal bands are left empty, so only the first bands are shaded. Subclasses override
 * getMainColor alone to switch the accent.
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
import com.tf.show.doc.text.MasterStyleContext;
import com.tf.show.doc.table.style.StyleUtil;

public class TableStyle_Theme1_Accent1 extends DefaultTableStyle {

	public TableStyle_Theme1_Accent1(DocumentContext dc) {
		super(dc);
	}

	/**
	 * Every border, band and background colour below reads this method, so overriding it recolours
	 * the style. The dk1 body text, the lt1 header text and the lt1 header bottom border are fixed
	 * and do not follow it.
	 */
	@Override
	public ColorSchemeKey getMainColor() {
		return ColorSchemeKey.fromName("accent1");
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
		// Body text uses dk1 here, whereas the plain Theme1 style uses tx1.
		fontColor.value = ColorSchemeKey.fromName("dk1").ordinal();
		initTextColor(textStyle, fontColor);

		tblStyle.style = textStyle;

		TableLineContext lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		
		// The context configured above is applied to the left border, and the returned context is
		// configured for the next border. The last one, for the inside vertical border, goes
		// straight to setLineContext. All six borders here use lineRef 1 and the main colour.
		lineContext = StyleUtil.setBorderLineContext(tblStyle, TableStyleBorderType.LeftBorder, lineContext);
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		
		lineContext = StyleUtil.setBorderLineContext(tblStyle, TableStyleBorderType.RightBorder, lineContext);
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		
		lineContext = StyleUtil.setBorderLineContext(tblStyle, TableStyleBorderType.TopBorder, lineContext);
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());

		lineContext = StyleUtil.setBorderLineContext(tblStyle, TableStyleBorderType.BottomBorder, lineContext);
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		
		lineContext = StyleUtil.setBorderLineContext(tblStyle, TableStyleBorderType.InsideHorizontalBorder, lineContext);
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		
		tblStyle.setLineContext(TableStyleBorderType.InsideVerticalBorder, lineContext);
		
		styles.put(TableStyleElement.Whole_Table, tblStyle);
	}

	/**
	 * First Colume
	 */
	@Override
	public void initFirstColumeStyle(DocumentContext dc) {
		TableStyleContext tblStyle = new TableStyleContext();
		MasterStyleContext textStyle = initTextStyle(dc);
		initTextStyleToWholeStyle(textStyle);

		initTextBoldStyle(textStyle, true);
		tblStyle.style = textStyle;

		TableLineContext lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		
		// Traced along the chain, the first column gets lineRef 1 on the left, 2 on the right,
		// then 1 on the top, the bottom and the inside horizontal border, so only the right edge
		// differs.
		lineContext = StyleUtil.setBorderLineContext(tblStyle, TableStyleBorderType.LeftBorder, lineContext);
		lineContext.lineRef = 2;
		lineContext.setLineColor(getMainColor());
		
		lineContext = StyleUtil.setBorderLineContext(tblStyle, TableStyleBorderType.RightBorder, lineContext);
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		
		lineContext = StyleUtil.setBorderLineContext(tblStyle, TableStyleBorderType.TopBorder, lineContext);
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());

		lineContext = StyleUtil.setBorderLineContext(tblStyle, TableStyleBorderType.BottomBorder, lineContext);
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		
		tblStyle.setLineContext(TableStyleBorderType.InsideHorizontalBorder, lineContext);
		
		// No inside vertical line is set for the first column, unlike the whole table.
		tblStyle.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);
		styles.put(TableStyleElement.First_Colume, tblStyle);
	}

	/**
	 * First Row
	 */
	@Override
	public void initFirstRowStyle(DocumentContext dc) {
		TableStyleContext tblStyle = new TableStyleContext();
		MasterStyleContext textStyle = initTextStyle(dc);
		initTextStyleToWholeStyle(textStyle);

		initTextBoldStyle(textStyle, true);
		
		MSOColor fontColor = new MSOColor(0);
		fontColor.type = 8;
		// Header text uses lt1, while the cell fill below uses the main colour.
		fontColor.value = ColorSchemeKey.fromName("lt1").ordinal();
		initTextColor(textStyle, fontColor);
		tblStyle.style = textStyle;

		TableLineContext lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		
		lineContext = StyleUtil.setBorderLineContext(tblStyle, TableStyleBorderType.LeftBorder, lineContext);
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		
		lineContext = StyleUtil.setBorderLineContext(tblStyle, TableStyleBorderType.RightBorder, lineContext);
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		
		lineContext = StyleUtil.setBorderLineContext(tblStyle, TableStyleBorderType.TopBorder, lineContext);
		// The bottom border is the only one in the first row with lineRef 2, and its colour is lt1
		// rather than the main colour.
		lineContext.lineRef = 2;
		lineContext.setLineColor(ColorSchemeKey.fromName("lt1"));

		tblStyle.setLineContext(TableStyleBorderType.BottomBorder, lineContext);
		
		tblStyle.setLineContext(TableStyleBorderType.InsideHorizontalBorder, null);
		tblStyle.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);
		
		// The first row sets a background colour but no alpha, whereas the band styles also set
		// alpha to 102.
		tblStyle.setBackgroundColor(getMainColor());
		
		styles.put(TableStyleElement.First_Row, tblStyle);
	}

	/**
	 * Last Colume
	 */
	@Override
	public void initLastColumeStyle(DocumentContext dc) {
		TableStyleContext tblStyle = new TableStyleContext();
		MasterStyleContext textStyle = initTextStyle(dc);
		initTextStyleToWholeStyle(textStyle);

		initTextBoldStyle(textStyle, true);
		tblStyle.style = textStyle;

		TableLineContext lineContext = new TableLineContext();
		// This mirrors the first column: traced along the chain, the left border takes lineRef 2
		// and the right, top, bottom and inside horizontal borders take 1.
		lineContext.lineRef = 2;
		lineContext.setLineColor(getMainColor());
		
		lineContext = StyleUtil.setBorderLineContext(tblStyle, TableStyleBorderType.LeftBorder, lineContext);
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		
		lineContext = StyleUtil.setBorderLineContext(tblStyle, TableStyleBorderType.RightBorder, lineContext);
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		
		lineContext = StyleUtil.setBorderLineContext(tblStyle, TableStyleBorderType.TopBorder, lineContext);
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());

		lineContext = StyleUtil.setBorderLineContext(tblStyle, TableStyleBorderType.BottomBorder, lineContext);
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		
		tblStyle.setLineContext(TableStyleBorderType.InsideHorizontalBorder, lineContext);
		
		tblStyle.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);
		styles.put(TableStyleElement.Last_Colume, tblStyle);
	}

	/**
	 * Last Row Style
	 */
	@Override
	public void initLastRowStyle(DocumentContext dc) {
		TableStyleContext tblStyle = new TableStyleContext();
		MasterStyleContext textStyle = initTextStyle(dc);
		initTextStyleToWholeStyle(textStyle);

		initTextBoldStyle(textStyle, true);
		tblStyle.style = textStyle;

		TableLineContext lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		
		lineContext = StyleUtil.setBorderLineContext(tblStyle, TableStyleBorderType.LeftBorder, lineContext);
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		
		lineContext = StyleUtil.setBorderLineContext(tblStyle, TableStyleBorderType.RightBorder, lineContext);
		// Traced: left and right take lineRef 1, then top and bottom take 2, so the last row's
		// horizontal edges differ from its vertical ones.
		lineContext.lineRef = 2;
		lineContext.setLineColor(getMainColor());
		
		lineContext = StyleUtil.setBorderLineContext(tblStyle, TableStyleBorderType.TopBorder, lineContext);
		lineContext.lineRef = 2;
		lineContext.setLineColor(getMainColor());

		tblStyle.setLineContext(TableStyleBorderType.BottomBorder, lineContext);
		
		tblStyle.setLineContext(TableStyleBorderType.InsideHorizontalBorder, null);
		tblStyle.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);
		styles.put(TableStyleElement.Last_Row, tblStyle);
	}

	/**
	 * band 1 vertical
	 */
	@Override
	public void initBand1VerticalStyle(DocumentContext dc) {
		// No text style is assigned to the first vertical band. Only its top and bottom borders,
		// both lineRef 1 in the main colour, and its shaded fill are set.
		TableStyleContext tblStyle = new TableStyleContext();
		
		TableLineContext lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		
		lineContext = StyleUtil.setBorderLineContext(tblStyle, TableStyleBorderType.TopBorder, lineContext);
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());

		tblStyle.setLineContext(TableStyleBorderType.BottomBorder, lineContext);
		
		tblStyle.setBackgroundColor(getMainColor());
		// Alpha 102 is also used by the first horizontal band, so both kinds of band shade with
		// the same value.
		tblStyle.alpha = 102;
		
		styles.put(TableStyleElement.Band_1_Vertical, tblStyle);
	}

	/**
	 * band 2 vertical
	 */
	@Override
	public void initBand2VerticalStyle(DocumentContext dc) {
	}

	/**
	 * band 1 horizontal
	 */
	@Override
	public void initBand1HorizontalStyle(DocumentContext dc) {
		// The first horizontal band sets only a background colour and alpha, with no text style or
		// borders.
		TableStyleContext tblStyle = new TableStyleContext();
		
		tblStyle.setBackgroundColor(getMainColor());
		tblStyle.alpha = 102;
		
		styles.put(TableStyleElement.Band_1_Horizontal, tblStyle);
	}

	/**
	 * band 2 horizontal
	 */
	@Override
	public void initBand2HorizontalStyle(DocumentContext dc) {
	}

	/**
	 * The background effect and fill references are fixed at 1 and 2. Each colour getter builds a
	 * new MSOColor from the main colour's ordinal, so separate calls return separate instances.
	 */
	@Override
	public Integer getBackgroundEffectRef() {
		return 1;
	}

	@Override
	public MSOColor getBackgroundEffectColor() {
		MSOColor fillColor = new MSOColor(0);
		fillColor.type = 8;
		fillColor.value = getMainColor().ordinal();
		return fillColor;
	}

	@Override
	public Integer getBackgroundFillRef() {
		return 2;
	}

	@Override
	public MSOColor getBackgroundFillColor() {
		// Built the same way as the effect colour, so the two colours are equal in value but are
		// distinct objects.
		MSOColor fillColor = new MSOColor(0);
		fillColor.type = 8;
		fillColor.value = getMainColor().ordinal();
		return fillColor;
	}
}
