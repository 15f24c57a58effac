/*
 * Holds one table style as a map from table parts (TableStyleElement) to TableStyleContext, built
 * in the constructor through initTableStyle. The base class fills only the whole-table part: black
 * text at every text level, a white background, and thin inner and thick outer solid black
 * borders. The other per-part init hooks are empty, for subclasses to override. Text formatting
 * per part is a nine-level MasterStyleContext copied from the document's master text styles and
 * then adjusted by the initText helpers. clear releases the contexts and nulls the map, so no
 * lookup may follow it.
 */
package com.tf.show.doc.table.style.template;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.DocumentContext;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.type.STPresetLineDashVal;
import com.tf.show.doc.text.MasterStyleContext;
import com.tf.show.doc.text.TextAttributes;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import juvu.awt.Color;

/**
 * MS Power point의 TableStyle을 포함하는 클래스이다.
 * 
 */
public class DefaultTableStyle implements Serializable {
	private static final long serialVersionUID = -5871007799681347923L;

	public static final int PARENTTEXTSTYLE_LV0 = 0;
	public static final int PARENTTEXTSTYLE_LV1 = 1;
	public static final int PARENTTEXTSTYLE_LV2 = 2;
	public static final int PARENTTEXTSTYLE_LV3 = 3;
	public static final int PARENTTEXTSTYLE_LV4 = 4;
	public static final int PARENTTEXTSTYLE_LV5 = 5;
	public static final int PARENTTEXTSTYLE_LV6 = 6;
	public static final int PARENTTEXTSTYLE_LV7 = 7;
	public static final int PARENTTEXTSTYLE_LV8 = 8;

	/**
	 * Maps 1 through 8 to the level constant of the same value, and any other input, including 0,
	 * negatives and 9, to PARENTTEXTSTYLE_LV0. For example, getLevelName(9) returns 0.
	 */
	public static int getLevelName(int lvl_order) {
		switch (lvl_order) {
		case 1:
			return PARENTTEXTSTYLE_LV1;

		case 2:
			return PARENTTEXTSTYLE_LV2;

		case 3:
			return PARENTTEXTSTYLE_LV3;

		case 4:
			return PARENTTEXTSTYLE_LV4;

		case 5:
			return PARENTTEXTSTYLE_LV5;

		case 6:
			return PARENTTEXTSTYLE_LV6;

		case 7:
			return PARENTTEXTSTYLE_LV7;

		case 8:
			return PARENTTEXTSTYLE_LV8;

		default:
			return PARENTTEXTSTYLE_LV0;
		}
	}

	/**
	 * Keyed by table part. A part without an entry has no style of its own, and
	 * getTableStyleContext returns null for it.
	 */
	protected HashMap<TableStyleElement, TableStyleContext> styles;

	/**
	 * initTableStyle runs inside the constructor, so subclass overrides of the init hooks execute
	 * before the subclass's own field initializers. For example, TemporaryTableStyle's fontStyles
	 * map is still null at that point.
	 */
	public DefaultTableStyle(DocumentContext doc_context) {
		initTableStyle(doc_context);
	}

	/**
	 * An empty map is left in place. A filled one has each context cleared, is emptied, and is
	 * then set to null.
	 */
	public void clear() {
		if (styles != null && styles.size() > 0) {
			Iterator<TableStyleElement> it = styles.keySet().iterator();
			while (it.hasNext()) {
				TableStyleContext value = styles.get(it.next());
				value.clear();
			}
			styles.clear();

			styles = null;
		}
	}

	public MSOColor getBackgroundEffectColor() {
		return null;
	}

	public Integer getBackgroundEffectRef() {
		return null;
	}

	/**
	 * Stay null in this class. TemporaryTableStyle provides the setters that fill them.
	 */
	protected Integer backgroundFillRef = null;
	protected MSOColor backgroundFillColor = null;

	public MSOColor getBackgroundFillColor() {
		return backgroundFillColor;
	}

	public Integer getBackgroundFillRef() {
		return backgroundFillRef;
	}

	public ColorSchemeKey getMainColor() {
		return null;
	}

	/**
	 * Returns null for parts that were never put in the map.
	 */
	public TableStyleContext getTableStyleContext(TableStyleElement style_element) {
		TableStyleContext result = null;
		if (hasTableStyleContext(style_element)) {
			result = styles.get(style_element);
		}
		return result;
	}

	public boolean hasTableStyleContext(TableStyleElement style_element) {
		return styles.containsKey(style_element);
	}

	public void initBand1HorizontalStyle(DocumentContext doc_context) {
	}

	public void initBand1VerticalStyle(DocumentContext doc_context) {
	}

	public void initBand2HorizontalStyle(DocumentContext doc_context) {
	}

	public void initBand2VerticalStyle(DocumentContext doc_context) {
	}

	public void initFirstColumeStyle(DocumentContext doc_context) {
	}

	public void initFirstRowStyle(DocumentContext doc_context) {
	}

	public void initLastColumeStyle(DocumentContext doc_context) {
	}

	public void initLastRowStyle(DocumentContext doc_context) {
	}

	public void initNorthEastCellStyle(DocumentContext doc_context) {
	}

	public void initNorthWestCellStyle(DocumentContext doc_context) {
	}

	public void initSouthEastCellStyle(DocumentContext doc_context) {
	}

	public void initSouthWestCellStyle(DocumentContext doc_context) {
	}

	/**
	 * The map is recreated here, so calling this again discards all earlier part styles. The
	 * whole-table part is the only one the base class adds, and each following hook does nothing
	 * unless a subclass overrides it.
	 */
	public void initTableStyle(DocumentContext doc_context) {
		styles = new HashMap<TableStyleElement, TableStyleContext>();

		initWholeTableStyle(doc_context);
		initBand1HorizontalStyle(doc_context);
		initBand2HorizontalStyle(doc_context);
		initBand1VerticalStyle(doc_context);
		initBand2VerticalStyle(doc_context);
		initLastColumeStyle(doc_context);
		initFirstColumeStyle(doc_context);
		initFirstRowStyle(doc_context);
		initLastRowStyle(doc_context);
		initNorthEastCellStyle(doc_context);
		initNorthWestCellStyle(doc_context);
		initSouthEastCellStyle(doc_context);
		initSouthWestCellStyle(doc_context);
	}

	/**
	 * getLevelName(i) returns i for each i from 0 to 8, so all nine levels receive the flag.
	 */
	public void initTextBoldStyle(MasterStyleContext defaulttablestyle_msc, boolean isBold) {
		for (int i = PARENTTEXTSTYLE_LV0; i <= PARENTTEXTSTYLE_LV8; i++) {
			TextAttributes.setBold(defaulttablestyle_msc.getStyle(getLevelName(i)), isBold);
		}
	}

	/**
	 * A new FillFormat is made for each level, so the nine levels never share one mutable fill
	 * object.
	 */
	public void initTextColor(MasterStyleContext defaulttablestyle_msc, MSOColor msocolor) {
		for (int i = 0; i <= PARENTTEXTSTYLE_LV8; i++) {
			FillFormat ff = new FillFormat();
			ff.setColor(msocolor);
			TextAttributes.setTextFillFormat(defaulttablestyle_msc.getStyle(getLevelName(i)), ff);
		}
	}

	public void initTextItalicStyle(MasterStyleContext defaulttablestyle_msc, boolean isItalic) {
		for (int i = PARENTTEXTSTYLE_LV0; i <= PARENTTEXTSTYLE_LV8; i++) {
			TextAttributes.setItalic(defaulttablestyle_msc.getStyle(getLevelName(i)), isItalic);
		}
	}

	/**
	 * Copies the master text style for levels 0 to 8 from the document context into a new context
	 * named "table", one entry per level.
	 */
	public MasterStyleContext initTextStyle(DocumentContext doc_context) {
		MasterStyleContext defaulttablestyle_msc = new MasterStyleContext("table");
		for (int i = PARENTTEXTSTYLE_LV0; i <= PARENTTEXTSTYLE_LV8; i++) {
			defaulttablestyle_msc.addStyle(getLevelName(i),
					doc_context.getMasterTextStyle(6, i));
		}

		return defaulttablestyle_msc;
	}

	public void initTextStyleToWholeStyle(MasterStyleContext mastertextStyleContext) {
		getTableStyleContext(TableStyleElement.Whole_Table);
	}

	public void initWholeTableStyle(DocumentContext doc_context) {
		TableStyleContext whole_style_context = new TableStyleContext();

		MasterStyleContext defaulttablestyle_msc = initTextStyle(doc_context);
		initTextColor(defaulttablestyle_msc, new MSOColor(Color.BLACK));

		whole_style_context.style = defaulttablestyle_msc;
		whole_style_context.setBackgroundColor(new MSOColor(Color.WHITE));
		// One line context serves as a template, and each border gets its own copy. Changing the
		// width to 3.0 afterwards therefore leaves the two inner borders at 1.0, while the four
		// outer borders get 3.0.
		TableLineContext lc = new TableLineContext();
		lc.setLineColor(new MSOColor(Color.BLACK));
		lc.setLineWidth(1.0);
		lc.setLineDashVal(STPresetLineDashVal.Solid);
		whole_style_context.setLineContext(TableStyleBorderType.InsideHorizontalBorder,
				lc.copy());
		whole_style_context.setLineContext(TableStyleBorderType.InsideVerticalBorder,
				lc.copy());
		lc.setLineWidth(3.0);
		whole_style_context.setLineContext(TableStyleBorderType.LeftBorder, lc.copy());
		whole_style_context.setLineContext(TableStyleBorderType.RightBorder, lc.copy());
		whole_style_context.setLineContext(TableStyleBorderType.TopBorder, lc.copy());
		whole_style_context.setLineContext(TableStyleBorderType.BottomBorder, lc.copy());

		styles.put(TableStyleElement.Whole_Table, whole_style_context);
	}

	@Override
	public String toString() {
		return toXMLString();
	}

	/**
	 * Joins each part's toString with nothing between them, in HashMap order, so the order of
	 * parts in the output is not fixed.
	 */
	public String toXMLString() {
		StringBuilder result = new StringBuilder();

		Iterator<TableStyleElement> it = styles.keySet().iterator();
		while (it.hasNext()) {
			TableStyleElement key = it.next();
			TableStyleContext value = styles.get(key);

			result.append(value.toString());
		}

		return result.toString();
	}

}
