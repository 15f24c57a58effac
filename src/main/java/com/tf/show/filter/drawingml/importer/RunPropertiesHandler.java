/*
 * Turns the attributes of a run properties element or an end-of-paragraph run properties element
 * into run text attributes held in the shape state. On start, it reuses or obtains an attribute
 * set, applies text-style defaults when the element sits inside a style, and maps each known
 * attribute onto TextAttributes. On end, a field's run has its language IDs set again from the
 * remembered lang and altLang values. An end-of-paragraph set is attached to the paragraph
 * attributes, and the run slot is cleared.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.common.i18n.LocaleLcidMap;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.filter.xml.importer.PptxHandler;
import com.tf.show.util.ShapePlaceholders;

import java.util.EmptyStackException;
import java.util.Locale;

import org.xml.sax.Attributes;

/**
 * <a:rPr> or <a:endParaRPr> 엘리먼트를 처리한다.
 */
final class RunPropertiesHandler extends BaseShapeHandler {

	public RunPropertiesHandler(ThemeContentHandler context) {
		super(context, new String[0]);
	}

	
	/**
	 * These hold the raw lang and altLang values from startElement until endElement. Both methods
	 * reset them.
	 */
	private String language = null;
	private String altLanguage = null;
	
	@Override
	public final void endElement(String qName) {
		if(qName.equals("rPr")) {
			String rPrName = getElementName();
			if(rPrName.equals("fld")){
				ShapeProperties props = getState();
				SimpleAttributeSet tempRunAttr = props.runAttributes;
				
				// Language IDs are reapplied unless language skipping is on and the parent shape
				// is an other-shape placeholder.
				if ((!context.importer.isLanguageSkipped() || !ShapePlaceholders.isOtherShape(getParentShape()))) {
					
					if(language!=null) {
						String [] lang = language.split("-");
						if(lang.length == 2) {
							// Only a two-part code such as en-US is mapped. A value like en is
							// remembered but never converted.
							TextAttributes.setLanguageId(tempRunAttr, LocaleLcidMap.getLcid(new Locale(lang[0], lang[1])));
						}
					}
					
					if(altLanguage!=null){
						String [] altLang = altLanguage.split("-");
						if(altLang.length == 2) {
							TextAttributes.setAltLanguageId(tempRunAttr, LocaleLcidMap.getLcid(new Locale(altLang[0], altLang[1])));
						}
					}
				}
			}
		}else if(qName.equals("endParaRPr")) {
			ShapeProperties props = getState();
			SimpleAttributeSet tempRunAttr = props.runAttributes;
			
			SimpleAttributeSet paraAttr = props.paragraphAttributes;

			// The finished run set is stored on the paragraph under attribute key 100. Clearing
			// runAttributes makes the next start obtain a fresh set.
			paraAttr.setAttribute(100, tempRunAttr);
			props.runAttributes = null;
		}
		language = null;
		altLanguage = null;
	}

	@Override
	public final void startElement(String qName, Attributes attributes) {
		language = null;
		altLanguage = null;
		
		ShapeProperties props = getState();
		SimpleAttributeSet tempRunAttr = props.runAttributes;
		// An existing run set is kept and added to. A new one comes from AttributeSetCache only
		// when the slot is empty.
		if (tempRunAttr == null) {
			tempRunAttr = AttributeSetCache.obtain();
		}
		
		PptxHandler handler = context.importer.pptxHandler;
		int size = handler.pathStack.size();
		if(size==0) throw new EmptyStackException();
		
		// This reads the path-stack entry two below the top, the ancestor used to decide whether
		// this run belongs to a text style.
		String parentElement = handler.pathStack.elementAt(size-3);
		
		boolean isStyleElement = isStyleElement(parentElement);
		
		// Style runs start from fixed defaults: 18-point, not bold, not italic, no strike and no
		// underline. Attributes below then override them.
		if(isStyleElement) { // when text style
			// default setting
			TextAttributes.setVerticalTextNumber(tempRunAttr, false);
			TextAttributes.setBold(tempRunAttr, false);
			TextAttributes.setItalic(tempRunAttr, false);
			TextAttributes.setFontSize(tempRunAttr, 18.0F);
			TextAttributes.setEmboss(tempRunAttr, false);
			TextAttributes.setShadow(tempRunAttr, false);
			TextAttributes.setStrike(tempRunAttr, 0);
			TextAttributes.setUnderlineType(tempRunAttr, 0);
		}
		
		for (int i = 0; i < attributes.getLength(); i++) {
			String value = attributes.getValue(i);
			String localName = attributes.getLocalName(i);
			
			if (value != null) {
				// Underline names map to codes 0 to 17. An unrecognised name gives 0, and a
				// missing attribute leaves the underline untouched.
				if ("u".equals(localName)) {
					int code = 2;
					if (value.equals("none")) {
						code = 0;
					}
					else if (value.equals("sng")) {
						code = 2;
					}
					else if (value.equals("words")) {
						code = 1;
					}
					else if (value.equals("dbl")) {
						code = 3;
					}
					else if (value.equals("heavy")) {
						code = 4;
					}
					else if (value.equals("dotted")) {
						code = 5;
					}
					else if (value.equals("dottedHeavy")) {
						code = 6;
					}
					else if (value.equals("dash")) {
						code = 7;
					}
					else if (value.equals("dashHeavy")) {
						code = 8;
					}
					else if (value.equals("dashLong")) {
						code = 9;
					}
					else if (value.equals("dashLongHeavy")) {
						code = 10;
					}
					else if (value.equals("dotDash")) {
						code = 11;
					}
					else if (value.equals("dotDashHeavy")) {
						code = 12;
					}
					else if (value.equals("dotDotDash")) {
						code = 13;
					}
					else if (value.equals("dotDotDashHeavy")) {
						code = 14;
					}
					else if (value.equals("wavy")) {
						code = 15;
					}
					else if (value.equals("wavyHeavy")) {
						code = 16;
					}
					else if (value.equals("wavyDbl")) {
						code = 17;
					}
					else {
						code = 0;
					}
					TextAttributes.setUnderlineType(tempRunAttr, code);
				} else if ("kumimoji".equals(localName)) {
					boolean bool = BaseShapeHandler.parseBoolean(value);
					TextAttributes.setVerticalTextNumber(tempRunAttr, bool);
				} else if ("b".equals(localName)) {
					boolean bool = BaseShapeHandler.parseBoolean(value);
					TextAttributes.setBold(tempRunAttr, bool);
				} else if ("i".equals(localName)) {
					boolean bool = BaseShapeHandler.parseBoolean(value);
					TextAttributes.setItalic(tempRunAttr, bool);
				} else if ("sz".equals(localName)) {
					// sz is in hundredths of a point, so 2400 becomes 24.0. A non-integer value
					// throws NumberFormatException.
					float fontSize = ((float) Integer.valueOf(value).floatValue()) / 100.0f;
					TextAttributes.setFontSize(tempRunAttr, fontSize);
				} else if ("lang".equals(localName)) {	// lang=en-US
					language = value;
					
					String [] lang = value.split("-");
					if(lang.length == 2) {
						TextAttributes.setLanguageId(tempRunAttr, LocaleLcidMap.getLcid(new Locale(lang[0], lang[1])));
					}
				} else if ("altLang".equals(localName)) {	// altLang=ja-JP
					altLanguage = value;
					
					String [] altLang = value.split("-");
					if(altLang.length == 2) {
						TextAttributes.setAltLanguageId(tempRunAttr, LocaleLcidMap.getLcid(new Locale(altLang[0], altLang[1])));
					}
				} else if ("strike".equals(localName)) {
					int code = 0;
					// Any strike value other than sngStrike or dblStrike gives 0.
					if (value.equals("noStrike")) {
						code = 0;
					}
					else if (value.equals("sngStrike")) {
						code = 1;
					}
					else if (value.equals("dblStrike")) {
						code = 2;
					}
					TextAttributes.setStrike(tempRunAttr, code);
				} else if ("kern".equals(localName)) {
					int kern = Integer.parseInt(value);
					TextAttributes.setKerning(tempRunAttr, kern);
				} else if ("cap".equals(localName)) {
					int code = 0;
					// Any cap value other than small or all gives 0.
					if (value.equals("none")) {
						code = 0;
					} else if (value.equals("small")) {
						code = 1;
					} else if (value.equals("all")) {
						code = 2;
					}
					TextAttributes.setCapitalization(tempRunAttr, code);
				} else if ("spc".equals(localName)) {
					int spacing = Integer.parseInt(value);
					TextAttributes.setSpacing(tempRunAttr, spacing);
				} else if ("normalizeH".equals(localName)) {
					boolean bool = BaseShapeHandler.parseBoolean(value);
					TextAttributes.setNormalizeHeight(tempRunAttr, bool);
				} else if ("baseline".equals(localName)) {
					// Integer division by 1000 truncates toward zero: 30000 becomes 30, and -2500
					// becomes -2.
					int basePer = Integer.parseInt(value) / 1000;
					TextAttributes.setScriptPercent(tempRunAttr, basePer);
				} else if ("noProof".equals(localName)) {
					TextAttributes.setNoProofing(tempRunAttr, parseBoolean(value));
				} else if("dirty".equals(localName)) {
					TextAttributes.setDirty(tempRunAttr, parseBoolean(value));
				} else if("err".equals(localName)) {
					TextAttributes.setSpellingError(tempRunAttr, parseBoolean(value));
				}
			}
		}
		// The set is written back so that endElement and later run handlers find it in the state.
		props.runAttributes = tempRunAttr;
	}

}
