/*
 * Builds placeholder ShowAutoShape objects for masters, slides and layouts.
 * createMasterPlaceholder gives a new shape an empty styled document and placeholder client data,
 * links it to a matching master shape as its resolve parent, and copies the master's text styles
 * level by level. createSlideShape reads a prototype's placeholder properties and has
 * createPlaceholderShape build the shape and its prompt text. For the other category it then
 * copies the prototype's text and first field. getPlaceholderText supplies the prompt strings
 * through ShowResources lookups.
 */
package com.tf.show.util;

import com.tf.drawing.IShape;
import com.tf.show.common.ShowResources;
import com.tf.show.doc.Master;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.doc.text.DocumentElement;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.doc.text.TextStyle;
import com.tf.show.doc.text.TextTypeUtils;

public final class PlaceholderShapeFactory {
	
	/**
	 * @param placeholderType placeholder type 
	 * @param placeholderSize placeholder size
	 */
	public static ShowAutoShape createMasterPlaceholder(Master master, int placeholderType, int placeholderSize) {
		ShowAutoShape shape = new ShowAutoShape();
		DefaultStyledDocument doc = new DefaultStyledDocument();
		doc.setTextType(ShapePlaceholders.getStyleRefIndex(placeholderType, placeholderSize));
		shape.setClientTextbox(new ShowClientTextbox(doc));
		
		ShowClientData clientData = new ShowClientData();
		// Every master placeholder gets the fixed third argument -3, while slide placeholders take
		// idx from their prototype.
		PlaceholderProperty phProp =
			new PlaceholderProperty(placeholderType, placeholderSize, -3);
		clientData.phProp = phProp;
		shape.setClientData(clientData);
		shape.setContainer(master);
		// When the master has no shape of this type the result is null and the shape is left
		// without a resolve parent.
		IShape parent = ShapePlaceholders.findMasterShape(master, placeholderType);
		if (parent != null)
			shape.setResolveParent(parent);
		
		// initialize the text styles from the master's text styles.
		final int maxIndentLevel;
		int textType = TextTypeUtils.classify(placeholderType);
		// Text type 1 copies only indent level 0; every other type copies levels 0 through 8.
		switch (textType) {
			case 1:
				maxIndentLevel = 1;
				break;
			default:
				maxIndentLevel = 9;
		}
		
		for (int indentLevel = 0; indentLevel < maxIndentLevel; indentLevel++) {
			TextStyle master_paraStyle = master.getMasterTextStyle(textType, indentLevel);
			MutableAttributeSet para_existingStyle = doc.getMasterTextStyle(textType, indentLevel);
			// A style already present at this level has the master's attributes merged into it;
			// otherwise the master's TextStyle is added as is.
			if (para_existingStyle == null) {
				doc.addMasterTextStyle(textType, indentLevel, master_paraStyle);
			} else {
				para_existingStyle.addAttributes(master_paraStyle);
			}
		}
		
		return shape;
	}
	
	/**
	 * Create a placeholder slide shape.
	 * @param layout the slide that contains the new shape
	 * @param prototype prototype shape to create from
	 */
	public static ShowAutoShape createSlideShape(Slide layout, IShape prototype) {
		int type = ShapePlaceholders.getPlaceholderType(prototype);
		int size = ShapePlaceholders.getPlaceholderSize(prototype);
		int idx = ShapePlaceholders.getPlaceholderIdx(prototype);
		int orient = ShapePlaceholders.getPlaceholderOrient(prototype);
		
		// The style reference index from type and size is passed on as the new document's text
		// type.
		int styleRefIndex = ShapePlaceholders.getStyleRefIndex(type, size);

		ShowAutoShape placeholder =
				createPlaceholderShape(layout, new PlaceholderProperty(type,size, idx, orient), styleRefIndex);
		
		// copy the text and the field data of the prototype.
		if (ShapePlaceholders.isOtherCategory(type)) {
			DefaultStyledDocument dstDoc = DocTextUtils.getTextDocument(placeholder);
			AbstractDocument srcDoc = DocTextUtils.getTextDocument(prototype);
			
			// insert the text of srcDoc into dstDoc.
			DocTextUtils.insertBufferString(dstDoc, 0, DocTextUtils.getTextRange(srcDoc, 0, srcDoc.getLength()), null);
			
			// apply the first field of srcDoc to dstDoc.
			for (int i=0; i<srcDoc.getLength(); i++) {
				
				// The scan stops at the first character carrying field data, and i is used as the
				// dstDoc offset because the copied text was inserted at offset 0.
				DocumentElement ce = srcDoc.getCharacterElement(i);
				final FieldData fd = TextAttributes.getFieldData(ce.getAttributes());
				if (fd == null)
					continue;
				
				SimpleAttributeSet fieldAttrs = AttributeSetCache.obtain();
				TextAttributes.setFieldData(fieldAttrs, new FieldData(fd.type, fd.dateType));
				// The span runs from the field start to findFieldEndOffset, so a field from 4 to 9
				// marks 5 characters starting at i; only type and dateType are carried over.
				final int fieldEndOffset = srcDoc.findFieldEndOffset(ce.getStartOffset(), null);
				dstDoc.setCharacterAttributes(i, fieldEndOffset - ce.getStartOffset(), fieldAttrs, false);
				AttributeSetCache.release(fieldAttrs);
				break;
			}
			
			// set the fixed idx value to some types.
			if (layout.isLayout()) {
				switch (type) {
					case 3:
						ShapePlaceholders.setPlaceholderIdx(placeholder, 10);
						break;
					case 4:
						ShapePlaceholders.setPlaceholderIdx(placeholder, 12);
						break;
					case 5:
						ShapePlaceholders.setPlaceholderIdx(placeholder, 11);
						break;
				}
			}
		}
		
		return placeholder;
	}

    public static ShowAutoShape createPlaceholderShape(Slide layout, PlaceholderProperty phProp, int textType) {
        ShowAutoShape placeholder = new ShowAutoShape();
        placeholder.setContainer(layout);
        placeholder.setClientData(new ShowClientData(phProp));
        
        // A client textbox is created only for a layout container or a content type; otherwise the
        // shape carries just its container and client data.
        if (layout.isLayout() || ShapePlaceholders.isContentType(phProp.type)) {
            int placeholderType = ShapePlaceholders.getPlaceholderType(placeholder);
            DefaultStyledDocument placeholderDoc = new DefaultStyledDocument();
            placeholderDoc.setTextType(textType);
            
            // Prompt text goes in only when the shape is not a layout placeholder, and types
            // without a case here get an empty document.
            if (ShapePlaceholders.isLayoutPlaceholder(placeholder) == false) {
                switch (placeholderType) {
                case 2:
                case 9:
                    // Five paragraphs, one per indent level 0 to 4, each but the last ending in a
                    // newline. Each is inserted at the current end and its paragraph gets level i;
                    // at i = 1, offset is the length after the first line, so the second-level
                    // text starts a new paragraph set to level 1.
                    final int indentLevels = 5;
                    int offset = 0;
                    for (int i=0; i<indentLevels; i++) {
                        String text = getPlaceholderText(placeholderType, i);
                        if (i != indentLevels-1) {
                            text += "\n";
                        }
                        DocTextUtils.insertText(placeholderDoc, offset, text);
                        // Indent levels for bullet(or number) styles
                        placeholderDoc.getParagraphElement(offset).setLevel(i);
                        offset = placeholderDoc.getLength();
                    }
                    break;
                case 1:
                    String text = getPlaceholderText(placeholderType, 0);
                    DocTextUtils.insertText(placeholderDoc, 0, text);
                    break;
                    
                case 7:
                case 8:
                    DocTextUtils.insertText(placeholderDoc, 0, getPlaceholderText(placeholderType, 0));
                    break;
                }
            }
            
            placeholderDoc.setShapeObject(placeholder);
            
            placeholder.setClientTextbox(new ShowClientTextbox(placeholderDoc));
        }
        
        return placeholder;
    }
	
	/**
	 * Returns null for types other than 1, 2, 7, 8 and 9, and for body indent levels outside 0 to
	 * 4.
	 */
	private static String getPlaceholderText(int type, int indentLevel) {
		String key = null;
		switch (type) {
			case 1:
			case 7:
				key = "IDS_TEMPLATE_CLICKTOEDITMASTERTITLE";
				break;
			case 8:
				key = "IDS_TEMPLATE_CLICKTOEDITMASTERSUBTITLE";
				break;
			case 2:
			case 9:
				if (indentLevel == 0) {
					key = "IDS_TEMPLATE_CLICKTOEDITMASTERTEXT";
				} else if (indentLevel == 1) {
					key = "IDS_TEMPLATE_SECONDLEVEL";
				} else if (indentLevel == 2) {
					key = "IDS_TEMPLATE_THIRDLEVEL";
				} else if (indentLevel == 3) {
					key = "IDS_TEMPLATE_FORTHLEVEL";
				} else if (indentLevel == 4) {
					key = "IDS_TEMPLATE_FIFTHLEVEL";
				}
				break;
			default:
				// no default text
		}
		
		String text = null;
		if (key != null)
			text = ShowResources.getString(key);
		
		return text;
	}
}
