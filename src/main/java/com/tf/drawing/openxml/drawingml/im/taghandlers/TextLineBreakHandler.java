/*
 * Builds a DrawingMLCTTextLineBreak, whose only content read here is an optional rPr child.
 * getNewHandler supplies a TextRunPropertiesHandler for it, and notifyElementEnd stores that
 * handler's character properties in object.rPr.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextLineBreak;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class TextLineBreakHandler extends ElementHandler<DrawingMLCTTextLineBreak> {

    /** The flag for finding out if the rPr has been already seen or not */
    private boolean rPrSeen = false;

    public TextLineBreakHandler(DrawingMLImportContext cx) {
        super(cx);
    }

    @Override
	public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        // No attributes are read, so the line break model gets its values only through the rPr
        // child.
        object = new DrawingMLCTTextLineBreak();
    }

    @Override
	public final void notifyElementEnd(String name, ElementHandler handler) {
        if (name.equals("rPr")) {
            object.rPr = (DrawingMLCTTextCharacterProperties) handler.getObject();
        }
    }

    @Override
	public final ElementHandler getNewHandler(String name) {
        ElementHandler child = null;
        if (name.equals("rPr")) {
            // Only the first rPr gets a handler; later ones, and any other child name, yield null.
            if (rPrSeen) {
                return null;
            }
            child = new TextRunPropertiesHandler(getContext());
            child.setParent(this);
            rPrSeen = true;
            return child;
        }
        return child;
    }
}
