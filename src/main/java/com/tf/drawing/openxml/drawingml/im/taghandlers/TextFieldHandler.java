/*
 * Builds a DrawingMLCTTextField from a text field element during import. start creates the model
 * and copies its id and type attributes. getNewHandler hands out one child handler each for the
 * first rPr, pPr and t elements. notifyElementEnd then stores each finished child's object into
 * the matching field. Besides the model object, the three seen flags are the only state these
 * calls share.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextField;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraphProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.StringValueHandler;

import org.xml.sax.Attributes;

public final class TextFieldHandler extends ElementHandler<DrawingMLCTTextField> {

    /** The flag for finding out if the rPr has been already seen or not */
    private boolean rPrSeen = false;

    /** The flag for finding out if the pPr has been already seen or not */
    private boolean pPrSeen = false;

    /** The flag for finding out if the t has been already seen or not */
    private boolean textSeen = false;

    public TextFieldHandler(DrawingMLImportContext cx) {
        super(cx);
    }

    @Override
	public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        // A fresh model is made on each start, and an absent id or type attribute leaves that
        // field as the model class sets it.
        object = new DrawingMLCTTextField();
        String value;
        if ((value = attributes.getValue("id")) != null) {
            object.id = value;
        }
        if ((value = attributes.getValue("type")) != null) {
            object.type = value;
        }
    }

    @Override
	public final void notifyElementEnd(String name, ElementHandler handler) {
        // The casts rely on getNewHandler having paired each name with its handler: rPr with
        // TextRunPropertiesHandler, pPr with ParagraphPropertiesHandler and t with
        // StringValueHandler.
        if (name.equals("rPr")) {
            object.rPr = (DrawingMLCTTextCharacterProperties) handler.getObject();
        } else if (name.equals("pPr")) {
            object.pPr = (DrawingMLCTTextParagraphProperties) handler.getObject();
        } else if (name.equals("t")) {
        	object.t = (String) handler.getObject();
        }
    }

    @Override
	public final ElementHandler getNewHandler(String name) {
        ElementHandler child = null;
        if (name.equals("rPr")) {
            // Only the first rPr child gets a handler; a second one yields null, since the flag
            // stays set for this handler's lifetime.
            if (rPrSeen) {
                return null;
            }
            child = new TextRunPropertiesHandler(getContext());
            child.setParent(this);
            rPrSeen = true;
            return child;
        }
        if (name.equals("pPr")) {
            if (pPrSeen) {
                return null;
            }
            child = new ParagraphPropertiesHandler(getContext());
            child.setParent(this);
            pPrSeen = true;
            return child;
        }
        if (name.equals("t")) {
            if (textSeen) {
                return null;
            }
            // The t text is collected by a StringValueHandler, whose object notifyElementEnd reads
            // back as a String.
            child = new StringValueHandler();
            child.setParent(this);
            textSeen = true;
            return child;
        }
        // Any other child name falls through with child still null.
        return child;
    }
}
