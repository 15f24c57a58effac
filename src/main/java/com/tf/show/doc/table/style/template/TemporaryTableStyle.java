/*
 * A table style whose parts are filled in from outside after construction, through
 * putTableStyleContext and putFontStyleContext, with background fill values set by the setters.
 * Font overrides are kept apart per part in fontStyles. setMasterTextStyle merges them into the
 * part styles using the real master as its DocumentContext, and acts only on its first call. The
 * base constructor builds the whole-table part against a new DefaultStyledDocument, so that part
 * exists before any put.
 */
package com.tf.show.doc.table.style.template;

import com.tf.drawing.MSOColor;
import com.tf.show.doc.DocumentContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.MasterStyleContext;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;

import java.util.HashMap;
import java.util.Iterator;

public class TemporaryTableStyle extends DefaultTableStyle {
	/**
	 * Per-part font attribute overrides. They affect text only after setMasterTextStyle merges
	 * them.
	 */
	private HashMap<TableStyleElement, SimpleAttributeSet> fontStyles = new HashMap<TableStyleElement, SimpleAttributeSet>();

	/**
	 * Set once setMasterTextStyle has merged the font overrides, after which later calls do
	 * nothing.
	 */
	private boolean isInitiallization = false;

	public TemporaryTableStyle() {
		super(new DefaultStyledDocument());
	}

	/**
	 * fontStyles becomes null only if it held entries; an empty map stays in place.
	 */
	@Override
	public void clear() {
		super.clear();
		if (fontStyles != null && fontStyles.size() > 0) {
			fontStyles.clear();
			fontStyles = null;
		}
	}

	public SimpleAttributeSet getFontStyleContext(
			TableStyleElement table_style_element) {
		SimpleAttributeSet result = fontStyles.get(table_style_element);
		return result;
	}

	
	public boolean hasFontStyleContext(TableStyleElement table_style_element) {
		return fontStyles.containsKey(table_style_element);
	}



	@Override
	public void initWholeTableStyle(DocumentContext doc_context) {
		super.initWholeTableStyle(doc_context);
	}

	/**
	 * Rejects a second entry for the same part with IllegalArgumentException instead of replacing
	 * it.
	 */
	public void putFontStyleContext(TableStyleElement table_style_element,
			SimpleAttributeSet sas) {
		if (hasFontStyleContext(table_style_element)) {
			throw new IllegalArgumentException(
					"Can`t put duplicate style element..");
		}

		// 이미 table_style_element에 해당하는 style이 있다면 throw exception 발생
		fontStyles.put(table_style_element, sas);
	}


	/**
	 * Duplicates throw IllegalArgumentException. Because the constructor already stores
	 * Whole_Table, putting that part here throws.
	 */
	public void putTableStyleContext(TableStyleElement style_element,
			TableStyleContext table_style_context) {
		if (hasTableStyleContext(style_element)) {
			throw new IllegalArgumentException(
					"Can`t put duplicate style element..");
		}

		// 이미 table_style_element에 해당하는 style이 있다면 throw exception 발생
		styles.put(style_element, table_style_context);
	}

	public void setBackgroundFillColor(MSOColor backgroundFillColor) {
		this.backgroundFillColor = backgroundFillColor;
	}

	public void setBackgroundFillRef(Integer backgroundFillRef) {
		this.backgroundFillRef = backgroundFillRef;
	}

	/**
	 * Builds a new text style from dctx_context for each updated part. It then applies the colour,
	 * bold and italic overrides, each only if the font set holds the attribute tested just before
	 * it. The result replaces that part's style.
	 */
	public void setMasterTextStyle(DocumentContext dctx_context) {

		// Table Shape가 처음 갈 때 한번만 실행되는 것이다.
		if (isInitiallization == false) {
			// Iteration runs over the keys of styles, so a part that has font overrides but no
			// table style context is never updated.
			Iterator<TableStyleElement> it = styles.keySet().iterator();
			while (it.hasNext()) {
				TableStyleElement key = it.next();
				SimpleAttributeSet value = fontStyles.get(key);

				if (value != null) {
					MasterStyleContext masterStyleContext = initTextStyle(dctx_context);

					if (value.getAttribute(38) != null) {
						MSOColor textColor = TextAttributes
								.getTextFillFormat(value).getColor();
						this.initTextColor(masterStyleContext, textColor);
					}

					if (value.getAttribute(3) != null) {
						boolean isBold = TextAttributes.isBold(value);
						this.initTextBoldStyle(masterStyleContext, isBold);
					}

					if (value.getAttribute(4) != null) {
						boolean isItalic = TextAttributes.isItalic(value);
						this.initTextItalicStyle(masterStyleContext, isItalic);
					}

					TableStyleContext style_context = getTableStyleContext(key);
					style_context.style = masterStyleContext;
				}

			}
			isInitiallization = true;
		}
	}
}
