/*
 * Handles a bullet font element by resolving its typeface to a font index and turning on the
 * bullet font in the paragraph attributes of the current shape state. A theme font reference gives
 * its index directly. A literal name is looked up in the document's font collection, or added to
 * it if absent.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontRef;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;

import org.xml.sax.Attributes;

/**
 * <a:buFont typeface=""/> 엘리먼트를 처리한다. 
 */
final class FontTypefaceHandler extends BaseShapeHandler {

	public FontTypefaceHandler(ThemeContentHandler context) {
		super(context, new String[0]);
	}

	@Override
	public final void startElement(String qName, Attributes attributes) {
		String typeface = attributes.getValue("typeface");
		if (typeface != null) {
			ShapeProperties props = getState();
			SimpleAttributeSet paragraphAttr = props.paragraphAttributes;
			FontCollection fc = context.importer.pptxHandler.document.fontCollection;
			
			ThemeFontRef themeFont = ThemeFontRef.fromReference(typeface);
			int fontIdx;
			// A typeface that resolves as a theme reference bypasses the font collection entirely.
			if (themeFont != null) {
				fontIdx = themeFont.value; 
			} else {
				// 글꼴 이름은 최대 34자까지만 사용한다.
				if (typeface.length() > 34) {
					// A 40-character name keeps only its first 34 characters, so lookup and
					// insertion use the same truncated key.
					typeface = new String(typeface.toCharArray(), 0, 34);
				}
				fontIdx = fc.indexOfFont(typeface);
				// A return of -1 means the font is absent. addFont then supplies the new index, so
				// repeated names reuse a single entry.
				if (fontIdx == -1) {
					fontIdx = fc.addFont(typeface);
				}
			}
			
			// If the typeface attribute is missing, neither the flag nor the index is touched.
			TextAttributes.setBulletFontOn(paragraphAttr, true);
			TextAttributes.setBulletFontIndex(paragraphAttr, fontIdx);
		}
	}

}
