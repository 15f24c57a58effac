/*
 * Static helpers for presentation text documents. Range removal and insertion log failures instead
 * of throwing. Field runs (slide number, date/time, custom format) get their displayed text and
 * color resolved here, and attribute sets are copied or merged along a chain of TextStyle parents.
 * updateFieldTexts ties several of these together: for each field run it gets new text from
 * getFieldText, removes the old run, inserts the new text and reapplies the run's attributes. A
 * date field's locale falls back from the field's language to the date placeholder of related
 * slides, then the document locale, then US English.
 */
package com.tf.show.doc.text;

import com.tf.base.TFLog;
import com.tf.common.dlg.DateFormatter;
import com.tf.common.dlg.LanguageEntry;
import com.tf.common.i18n.LocaleLcidMap;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShapeClientTextbox;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.doc.DocumentContext;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.util.ShapePlaceholders;

import java.util.Locale;

import juvu.awt.Color;

public final class DocTextUtils {
	
	/**
	 * An overrunning range is shifted back by one, or shortened by one when offset is 0. For
	 * example, with document length 10, offset 8 and length 3 becomes remove(7, 3). A negative
	 * offset or null document removes nothing and returns offset unchanged. The possibly shifted
	 * offset is returned, and a failing remove is only logged.
	 */
	public static int removeBufferRange(DefaultStyledDocument doc, int offset, int length) {
    	if (offset < 0 || doc == null) {
			return offset;
		}
		if (offset + length > doc.getLength()) {
			if (offset > 0) {
				--offset;
			} else {
				--length;
			}
		}
    	
		try {
			doc.remove(offset, length);
		} catch (Throwable t) {
			TFLog.debug(TFLog.Category.SHOW, t.getMessage(), t);
		}
		
		return offset;
	}

	// Language id of the first date/time field in the date placeholder, following the related slides
	private static int findFieldOffset(Slide slide) {
		while (true) {
			ShapeList shapes = ShapePlaceholders.findShapesByCategory(slide, 3);
			if (shapes.size() > 0) {
				IShape shape = shapes.getShape(0);
                DefaultStyledDocument doc = ((ShowClientTextbox)shape.getClientTextbox()).textDoc;
                
                // date 
				for (int i=0; i<doc.getLength(); i++) {
					AbstractDocument.AbstractElement element = doc.getCharacterElement(i);
					FieldData fieldData = TextAttributes.getFieldData(element);
					
					if (fieldData != null && (fieldData.type == 4088
							|| fieldData.type == 4087)) {
						int languageID = TextAttributes.getLanguageId(element);
						if (languageID != -1) {
							return languageID;
						}
						// A matching field with no language of its own ends the scan of this
						// slide, and the loop moves on to the related slide.
						break;
					}
				}
			}
			
			// The loop ends with -1 only when a slide has no related slide. Each pass checks just
			// the first category-3 shape, and casts its client textbox to ShowClientTextbox.
			if (slide.showDoc.getRelatedSlide(slide) == null) {
				return -1;
			}
			
			slide = slide.showDoc.getRelatedSlide(slide);
		}		
	}
	
	/**
	 * Numbering is tested first, so it wins when both bullet kinds are on. The result is 2 for
	 * numbering, 1 for an image bullet, and 0 otherwise, including for a null set.
	 */
	public static int getFieldKind(AttributeMap aset) {
		int type = 0;
		
		if (aset != null) {
			if (TextAttributes.isBulletNumberOn(aset)) {
				type = 2;
			} else if (TextAttributes.isBulletImageOn(aset)) {
				type = 1;
			}
		}
		
		return type;
	}
	
	/**
	 * Uses the same overrun adjustment as removeBufferRange. It also returns early for a zero
	 * length and removes nothing if the length is negative after adjustment.
	 */
	public static int removeDocRange(TextDocument doc, int offset, int length) {
		if (offset < 0 || doc == null || length == 0) {
			return offset;
		}
		if (offset + length > doc.getLength()) {
			if (offset > 0) {
				--offset;
			} else {
				--length;
			}
		}
		if (length < 0) {
			return offset;
		}
		
		try {
			doc.remove(offset, length);
		} catch (Throwable t) {
			TFLog.debug(TFLog.Category.SHOW, t.getMessage(), t);
		}
		
		return offset;
	}

	/**
	 * The shape must be non-null. Any client textbox that is not a ShowClientTextbox yields null.
	 */
	public static DefaultStyledDocument getTextDocument(IShape shape) {
		ShapeClientTextbox clientTextbox = shape.getClientTextbox();
		
		if (clientTextbox == null  || ((clientTextbox instanceof ShowClientTextbox) == false)) {
			return null;
		}
		
		return ((ShowClientTextbox)clientTextbox).textDoc;
	}
	
	/**
	 * Returns null unless the root shape sits on a Slide, and dereferences the field data without
	 * a null check. Type 4056 shows "<#>" on masters and layouts. On other slides it adds the
	 * first slide number to the index, so index 2 with first number 1 gives "3". Types with no
	 * case here yield " ******* ".
	 */
	public static String getFieldText(DefaultStyledDocument doc, AttributeMap aset) {
		DrawingContainer container = ShapeUtil.getRootShape(doc.getShapeObject()).getContainer();
		if (container instanceof Slide == false) {
			return null;
		}
		
		Slide slide = (Slide)container;

		FieldData fieldData = TextAttributes.getFieldData(aset);
		String content = null;
		int type = fieldData.type;
		switch(type) {
		case 4056:
			if (slide.isMaster() || slide.isLayout()) {
				content = "<#>";
			} else {
				content = String.valueOf(slide.getSlideIndex() + (slide.showDoc != null
					? slide.showDoc.getPageSetup()._nFirstSlideNumber : 0));
			}
			
			break;
		case 4087:
		case 4088:
			int dateType = fieldData.dateType;
			// A date type of -1 is formatted as style 0.
			if (dateType == -1) {
				dateType = 0;
			}
			
			int languageId = TextAttributes.getLanguageId(aset);
			Locale locale = getLocaleById(languageId);
			// The fallbacks run only when the field's own language maps to no supported locale.
			// The related-slide search is tried only for shapes whose placeholder type is 3. The
			// document's language is tried next, then its alternate language, and finally
			// Locale.US.
			if (locale == null) {
				if (ShapePlaceholders.getPlaceholderType(doc.getShapeObject()) == 3) {
					languageId = findFieldOffset(slide);
					locale = getLocaleById(languageId);
				}				
				
				if (locale == null && slide.showDoc != null) {
					MutableAttributeSet aset2 = slide.showDoc.getLocaleAttrs();
					languageId = TextAttributes.getLanguageId(aset2);
					locale = getLocaleById(languageId);
					if (locale == null) {
						languageId = TextAttributes.getAltLanguageId(aset2);
						locale = getLocaleById(languageId);
					}
				}				
				
				if (locale == null) {
					locale = Locale.US;
				}
			}
			
			content = DateFormatter.formatDate(locale, dateType);
			break;
		case 4117:
			content = fieldData.format;
			// The format is cut at its first NUL character, then single quotes are dropped, so
			// "'Q'yy" becomes "Qyy".
			content = content.indexOf(0) < 0 ? content : content.substring(0, content.indexOf(0));
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < content.length(); ++i) {
				char ch = content.charAt(i);
				if (ch != '\'') {
					buf.append(ch);
				}
			}
			content = buf.toString();
			break;
		}
		
		return content == null ? " ******* " : content;
	}
	
	/**
	 * One position past the end is tolerated. With document length 5, offset 3 and length 3 still
	 * reaches getText, while a larger overrun returns " ". A failing getText returns null.
	 */
	public static String getTextRange (TextDocument doc, int offset, int length) {
		if (doc.getLength() + 1 < offset + length) {
			return " ";
		}								
		
		String text = null;		
		try {
			text = doc.getText(offset, length);
		} catch (Throwable t) {
			TFLog.debug(TFLog.Category.SHOW, t.getMessage(), t);
		}

		return text;
	}
	
	/**
	 * A locale is returned only when the normalized id matches an entry in DateFormatter's locale
	 * list. It is then mapped through LocaleLcidMap; -1 and unlisted ids give null.
	 */
	private static Locale getLocaleById(int languageId) {
		if (languageId == -1)
			return null;
		
		for (LanguageEntry langEnt : DateFormatter.getLocaleList()) {
			int localeId = DateFormatter.normalizeLocaleId(languageId);
			if (langEnt.localeId == localeId) {
				return LocaleLcidMap.getLocale(DateFormatter.normalizeLocaleId(languageId));
			} 
		}
		return null;
	}

	/**
	 * For placeholders, the text fill's secondary value picks the color. 10 takes the first
	 * gradient stop, 0 or 1 the fill color, and 2 or 3 white. Any other value uses the autoshape
	 * font color, or white if there is none. Non-placeholders use the autoshape font color only
	 * when key 38 is undefined. A color still missing falls back to the text fill.
	 */
	public static Color getFieldColor(AttributeMap aset, IShape shape) {
		MSOColor color = null;
		if (ShapePlaceholders.isPlaceholderShape(shape)) {
			boolean fillResolved = false;
			FillFormat textFill = TextAttributes.getTextFillFormat(aset);
			if (textFill != null) {
				int secondaryIV = textFill.getIntProperty(FillFormat.secondaryIntKey);

				if (secondaryIV == 10) {
					color = textFill.getGradient().colorList.get(0).color;
					fillResolved = true;
				} else if (secondaryIV == 0
						|| secondaryIV == 1) {
					color = textFill.getColor();
					fillResolved = true;
				} else if (secondaryIV == 2
						|| secondaryIV == 3) {
					color = MSOColor.WHITE;
					fillResolved = true;
				}
			}
			
			if (!fillResolved) {
				if (shape instanceof ShowAutoShape) {
					ShowAutoShape autoShape = (ShowAutoShape) shape;
					color = autoShape.getFontColor();
				}
				
				if (color == null) {
					color = MSOColor.WHITE;
				}
			}
		} else {
			if (aset != null) {
				if (!aset.isDefined(38)) {
					if (shape instanceof ShowAutoShape) {
						color = ((ShowAutoShape)shape).getFontColor();
					}
				}
			}
		}

		if (color == null) {
			FillFormat textFillFormat = TextAttributes.getTextFillFormat(aset);

			int secondaryIV = textFillFormat.getIntProperty(FillFormat.secondaryIntKey);
			if (secondaryIV == 10) {
				color = textFillFormat.getGradient().colorList.get(0).color;
			} else if (secondaryIV == 2
					|| secondaryIV == 3) {
				color = MSOColor.WHITE;
			} else {
				color = textFillFormat.getColor();
			}
		}
		
		// The chosen MSOColor is converted with the shape as its context.
		return color.toColor(shape);
	}

	/**
	 * Does nothing for shapes without a ShowClientTextbox document. Otherwise it classifies the
	 * placeholder type and passes both contexts and the flag to setResolverStyle.
	 */
	public static void applyStyleResolver(IShape shapeObject, DocumentContext dctx, DocumentContext tstx, boolean place) {
		DefaultStyledDocument doc = getTextDocument(shapeObject);
		if (doc == null) {
			return;
		}
		
		int type = ShapePlaceholders.getPlaceholderType(shapeObject);
		doc.setResolverStyle(TextTypeUtils.classify(type), dctx, tstx, place);
	}

	public static void updateFieldTexts(Slide slide) {
		ShapeList list = slide.getShapeList();
		for (int i=0;i<list.size();i++) {
			IShape shape = list.getShape(i);
			DefaultStyledDocument doc = getTextDocument(shape);
			if (doc == null)
				continue;
			// The length is re-read on every pass because each replacement can change it.
			for (int pos = 0; pos < doc.getLength();) { 
				AbstractDocument.AbstractElement element = doc.getCharacterElement(pos);
				FieldData fieldData = TextAttributes.getFieldData(element);
				if (fieldData != null) { // For field
					int endOffset = doc.findFieldEndOffset(pos, null);
					String fieldText = getFieldText(doc, element);
					
					// clear
					int fieldLength = endOffset-pos;
					DocTextUtils.removeBufferRange(doc, pos, fieldLength);
					
					// update
					DocTextUtils.insertBufferString(doc, pos, fieldText, null);
					// The old run's attributes, including its field data, are reapplied so the new
					// text stays a field run.
					doc.setCharacterAttributes(pos, fieldText.length(), element, false);
					// Skipping past the inserted text keeps a replaced field from being scanned
					// again.
					pos += fieldText.length();
				} else { // For non-field
					pos = element.getEndOffset();
				}
			}

		}
	}
	
	/**
	 * Type class 1 copies level 0 only, and other classes copy levels 0 to 8. Each level's style
	 * comes from fromDctx, falling back to srcDstx. When the target has no style for a level, the
	 * source style is added as is, possibly null. Otherwise mergeAttributes fills in only keys the
	 * target lacks.
	 */
	public static void copyMasterTextStyles(DocumentContext toDctx, DocumentContext fromDctx, DocumentContext srcDstx, int type) {
		int realType = TextTypeUtils.classify(type);
		int countLevel = 1;
		if (realType != 1) {
			countLevel = 9;
		}
		
		for (int level = 0; level < countLevel; level++) {
			TextStyle textStyle = fromDctx.getMasterTextStyle(realType, level);
			if (textStyle == null && srcDstx != null) {
				textStyle = srcDstx.getMasterTextStyle(realType, level);
			}
			
			MutableAttributeSet masterStyle = toDctx.getMasterTextStyle(realType, level);
			if (masterStyle == null) {
				toDctx.addMasterTextStyle(realType, level, textStyle);
			} else if (textStyle != null) {
				// the style's own attributes (a placeholder's list style) win over the master's
				mergeAttributes(masterStyle, textStyle);
			}
		}
	}

    /**
     * Failures are logged and swallowed, so callers cannot tell whether text was inserted.
     */
    public static void insertBufferString(DefaultStyledDocument document, int offset, String text, AttributeMap aSet) {
		try {
			document.insertString(offset, text, aSet);
		} catch (Throwable t) {
			TFLog.debug(TFLog.Category.SHOW, t.getMessage(), t);
		}
	}
	
    /**
     * Visits src and then each TextStyle it points to. A TextStyle value is followed rather than
     * copied, and the last one seen wins. Only keys undefined in attri are set, so nearer sources
     * win. copyPercent selects keys passing isValidPercent; false selects those passing
     * isValidSubPercent. Each set is wrapped in the document's write lock when a document is
     * given.
     */
    public static void copyAttributes(DefaultStyledDocument doc, MutableAttributeSet attri, AttributeMap src, boolean copyPercent) {
		while (true) {
			int[] attrKeys = src.getAttributeKeys();
			if (attrKeys == null) {
				break;
			}
			
			TextStyle nextTextStyle = null;
			for (int i = 0; i < attrKeys.length; ++i) {
				int attrKey = attrKeys[i];
				
				boolean invalidChange = copyPercent && TextAttributes.isValidPercent(attrKey) == false || copyPercent == false && TextAttributes.isValidSubPercent(attrKey) == false;
				if (attri.isDefined(attrKey) == false && invalidChange == false) {
					Object value = src.getAttribute(attrKey);
					if (value instanceof TextStyle) {
						nextTextStyle = (TextStyle) value;
						continue;
					}
					
					if (doc != null) {
						doc.writeLock();
					}
					
					attri.setAttribute(attrKey, value);
					
					if (doc != null) {
						doc.writeUnlock();
					}
				}
			}

			if (nextTextStyle == null) {
				break;
			}
			src = nextTextStyle;
		}
	}
    
	/**
	 * Inserts with no character attributes.
	 */
	public static void insertText(TextDocument document, int offset, String text) {
		insertText(document, offset, text, null);
	}

	/**
	 * Failures are logged and swallowed.
	 */
	public static void insertText(TextDocument document, int offset, String text, AttributeMap charUserAttrs) {
		try {
			document.insertString(offset, text, charUserAttrs);
		} catch (Throwable t) {
			TFLog.debug(TFLog.Category.SHOW, t.getMessage(), t);
		}
	}

	/**
	 * Same traversal as copyAttributes, but with no key filter and no locking. If attri defines
	 * key 5 and src defines keys 5 and 7, only key 7 is copied.
	 */
	public static void mergeAttributes(MutableAttributeSet attri, AttributeMap src) {
		while (true) {
			int[] attrKeys = src.getAttributeKeys();
			if (attrKeys == null) {
				break;
			}
			
			TextStyle nextTextStyle = null;
			for (int i = 0; i < attrKeys.length; ++i) {
				int attrKey = attrKeys[i];
				if (attri.isDefined(attrKey)) {
					continue;
				}
				
				Object value = src.getAttribute(attrKey);
				if (value instanceof TextStyle) {
					nextTextStyle = (TextStyle) value;
					continue;
				}
				
				attri.setAttribute(attrKey, value);
			}

			if (nextTextStyle == null) {
				break;
			}
			src = nextTextStyle;
		}
	}
}
