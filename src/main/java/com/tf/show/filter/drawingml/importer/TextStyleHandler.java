/*
 * Reads paragraph-property elements of text styles into attribute sets and, on exit, merges them
 * into the master or list text style they define. Entry builds a paragraph attribute set, seeding
 * defaults when the parent is a style element, parses the known attributes and parks it in the
 * shared state. Exit picks the target from the enclosing element and the current slide kind,
 * derives the level from the element name, adds paragraph then run attributes, and clears both
 * sets. Exit does nothing for elements named pPr, so their set stays in the state.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.IShape;
import com.tf.show.doc.DocumentContext;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.doc.text.TextStyle;
import com.tf.show.doc.text.TextTypeUtils;
import com.tf.show.filter.xml.importer.PptxSlideReader;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.UnitConverter;

import org.xml.sax.Attributes;

final class TextStyleHandler extends BaseShapeHandler {
    @Override
    public void endElement(String name) {
	PptxSlideReader importer = context.importer;
	
	SimpleAttributeSet paragraphAttrs = getState().paragraphAttributes;
	String parentElement = getElementName();
	
	if(name.equals("pPr") == false) {
	    SimpleAttributeSet runAttrs = getState().runAttributes;
	    // A missing run set is replaced by a fresh one so the run merge below always has a set.
	    if(runAttrs == null) runAttrs = AttributeSetCache.obtain();
	    
	    if(parentElement.equals("defaultTextStyle")) {
		ShowDoc document = importer.pptxHandler.document;
		
		if(name.equals("defPPr")) {
		    // Only run attributes are kept for defPPr here; its paragraph set is dropped when the
		    // state is cleared.
		    document.localeAttrs = runAttrs;
		} else {
		    // Zero-based level from the digit in "lvlNpPr"
		    int level =  name.charAt(3)-49;
		    // Document defaults go to category 7, with no base style.
		    MutableAttributeSet localTextStyle = document.addMasterTextStyle(7, level, null);
		    localTextStyle.addAttributes(paragraphAttrs);
		    localTextStyle.addAttributes(runAttrs);
		}
	    } else if(parentElement.equals("titleStyle")) {
		int level =  name.charAt(3)-49;
		// Only level 0 is used: lvl1pPr gives 0, lvl2pPr gives 1 and is ignored, and defPPr gives
		// 'P' minus 49, which is 31, and is ignored too.
		if(level == 0) {
		    if(importer.currentSlide.isMaster()) {
			Master master = (Master)importer.currentSlide;
			MutableAttributeSet localTextStyle = master.addMasterTextStyle(1, level, null);
			localTextStyle.addAttributes(paragraphAttrs);
			localTextStyle.addAttributes(runAttrs);
		    }
		}
	    } else if(parentElement.equals("bodyStyle")) {
		if(importer.currentSlide.isMaster()) {
		    Master master = (Master)importer.currentSlide;
		    // Body and other styles are kept only on a master and skip defPPr; e.g. lvl3pPr lands
		    // at level 2 of category 2 or 6.
		    if(name.equals("defPPr") == false) {
			int level =  name.charAt(3)-49;
			MutableAttributeSet localTextStyle = master.addMasterTextStyle(2, level, null);
			localTextStyle.addAttributes(paragraphAttrs);
			localTextStyle.addAttributes(runAttrs);
		    }
		}
	    } else if(parentElement.equals("otherStyle")) {
		if(importer.currentSlide.isMaster()) {
		    Master master = (Master)importer.currentSlide;
		    if(name.equals("defPPr") == false) {
			int level =  name.charAt(3)-49;
			MutableAttributeSet localTextStyle = master.addMasterTextStyle(6, level, null);
			localTextStyle.addAttributes(paragraphAttrs);
			localTextStyle.addAttributes(runAttrs);
		    }
		}
	    } else if(parentElement.equals("lstStyle")) {
		if(name.equals("defPPr") == false) {
		    // Classify the shape
		    int placeholderType = ShapePlaceholders.getPlaceholderType(getParentShape());
		    
		    int level =  name.charAt(3)-49;
		    MutableAttributeSet localTextStyle = null;
		    // On a master, placeholders in the other category get a master style of their
		    // classified category, while the rest go to the text document under category 12; both
		    // are based on the document's category 7 level 0 style.
		    if(importer.currentSlide.isMaster()) {
			boolean isOtherCategory = ShapePlaceholders.isOtherCategory(placeholderType);
			TextStyle masterStyle = importer.pptxHandler.document.getMasterTextStyle(7, 0);
			DocumentContext targetDocument; 
			int textCategory;
			if(isOtherCategory) {
			    Master master = (Master)importer.currentSlide;
			    textCategory = TextTypeUtils.classify(placeholderType);
			    targetDocument = master;
			} else {
			    textCategory = 12;
			    targetDocument = importer.textDocument;
			}
			localTextStyle = targetDocument.addMasterTextStyle(textCategory, level, masterStyle);
		    } else if(importer.currentSlide.isLayout()) {
			// On a layout the base style is the owning master's style for the same category and
			// level.
			Layout layout = (Layout)importer.currentSlide;
			int textCategory = TextTypeUtils.classify(placeholderType);
			TextStyle masterStyle = importer.pptxHandler.document.findMasterOfLayout(layout).getMasterTextStyle(textCategory, level);
			localTextStyle = importer.textDocument.addMasterTextStyle(textCategory, level, masterStyle);
		    } else {
			// On ordinary slides the list style goes to the text document under category 12 with
			// no base.
			int textCategory = 12;
			localTextStyle = importer.textDocument.addMasterTextStyle(textCategory, level, null);
		    }
		    localTextStyle.addAttributes(paragraphAttrs);
		    localTextStyle.addAttributes(runAttrs);
		}
	    }
	    
	    // Both sets are cleared so a later element starts from new ones.
	    getState().runAttributes = null;
	    getState().paragraphAttributes = null;
	}
    }

    @Override
    public void startElement(String name, Attributes attrs) {
	SimpleAttributeSet paragraphAttrs = AttributeSetCache.obtain();
	// Style elements start from left alignment, zero margin and indent, 100 line spacing and
	// bullet color and size off, and the attributes below then override these.
	if(isStyleElement(getElementName())) {
	    TextAttributes.setAlignment(paragraphAttrs, 0);
	    TextAttributes.setLeftMargin(paragraphAttrs, UnitConverter.roundConvertedInt(0, 3, 2));
	    TextAttributes.setIndent(paragraphAttrs, UnitConverter.roundConvertedInt(0, 3, 2));
	    TextAttributes.setLineSpacing(paragraphAttrs, 100);
	    TextAttributes.setBulletColorOn(paragraphAttrs, false);	    
	    TextAttributes.setBulletSizeOn(paragraphAttrs, false);
	    TextAttributes.setBulletSize(paragraphAttrs, 100);
	}
	
	final int length = attrs.getLength();
	for (int i = 0; i < length; i++) {
	    final String value = attrs.getValue(i);
	    final String attributeName = attrs.getLocalName(i);
	    if(value == null) continue;
	    // Integer attributes go through Integer.parseInt, so a non-numeric value throws
	    // NumberFormatException.
	    if("marL".equals(attributeName)) {
		int inPixels = UnitConverter.roundConvertedInt(Integer.parseInt(value), 3, 2);
		TextAttributes.setLeftMargin(paragraphAttrs, inPixels);
	    } else if("lvl".equals(attributeName)) {
		int customLevel = Integer.parseInt(value);
		
		// The level is parsed before the title check, so titles always get level 0 but still need
		// a numeric value.
		IShape shChild = getParentShape();
		if (ShapePlaceholders.isTitleShape(shChild)) {
		    customLevel = 0;
		}
		
		paragraphAttrs.setLevel(customLevel);
	    } else if("indent".equals(attributeName)) {
		int inPixels = UnitConverter.roundConvertedInt(Integer.parseInt(value), 3, 2);
		TextAttributes.setIndent(paragraphAttrs, inPixels);	
	    } else if("algn".equals(attributeName)) {
		// ctr gives 1, r 2, just and justLow 3, dist and thaiDist 4; l and anything else give 0.
		int algnInStr = 0;

		if (value.equals("ctr")) { 
		    algnInStr = 1;
		} else if (value.equals("dist")) { 
		    algnInStr = 4;
		} else if (!value.equals("just")) {
		    if (value.equals("justLow")) {
			algnInStr = 3;
		    } else if (value.equals("l")) {
			algnInStr = 0;
		    } else if (value.equals("r")) {
			algnInStr = 2;
		    } else if (value.equals("thaiDist")) { 
			algnInStr = 4;
		    }
		} else {
		    algnInStr = 3;
		}
		TextAttributes.setAlignment(paragraphAttrs, algnInStr);
	    } else if("defTabSz".equals(attributeName)) {
		int inPixels = UnitConverter.roundConvertedInt(Integer.parseInt(value), 3, 2);
		TextAttributes.setDefaultTabSize(paragraphAttrs, inPixels);
	    } else if ("rtl".equals(attributeName)) {
		// rtl is stored as 1 or 0 rather than a boolean.
		boolean isRTL = parseBoolean(value);
		if (isRTL) {
		    TextAttributes.setRightToLeft(paragraphAttrs, 1);
		} else {
		    TextAttributes.setRightToLeft(paragraphAttrs, 0);
		}
	    } else if ("eaLnBrk".equals(attributeName)) {
		TextAttributes.setEastAsianLineBreak(paragraphAttrs, parseBoolean(value));
	    } else if ("latinLnBrk".equals(attributeName)) {
		TextAttributes.setLatinLineBreak(paragraphAttrs, parseBoolean(value));
	    } else if ("hangingPunct".equals(attributeName)) {
		TextAttributes.setHangingPunctuation(paragraphAttrs, parseBoolean(value));
	    }
	}
	
	// Replaces any paragraph set left in the state; exit reads it from here.
	getState().paragraphAttributes = paragraphAttrs;
    }

    public TextStyleHandler(ThemeContentHandler themeContentHandler) {
        super(themeContentHandler, new String[0]);
    }
}
