/*
 * Builds a DrawingMLCTColorChangeEffect holding a from-colour and a to-colour, each parsed by its
 * own ColorHandler, plus the useA flag read in start. getNewHandler hands out at most one handler
 * per colour name. notifyElementEnd routes each finished DrawingMLCTColor to clrFrom or clrTo by
 * its element name.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorChangeEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class ColorChangeEffectTagHandler extends ElementHandler<DrawingMLCTColorChangeEffect> {

    /**
     * After the first clrFrom, getNewHandler returns null for that name; clrToAdded does the same
     * for clrTo.
     */
    private boolean clrFromAdded = false;

    private boolean clrToAdded = false;

    public ColorChangeEffectTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String str) {
        ElementHandler<?> newHandler = null;
        if (str.equals("clrFrom")) {
            if (!clrFromAdded) {
                newHandler = new ColorHandler(getContext());
                newHandler.setParent(this);
                clrFromAdded = true;
            }
        } else if (str.equals("clrTo")) {
            if (!clrToAdded) {
                newHandler = new ColorHandler(getContext());
                newHandler.setParent(this);
                clrToAdded = true;
            }
        }
        return newHandler;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void notifyElementEnd(String qName, ElementHandler handler) {
        // Both children come from the same handler type, so the qName is the only thing telling
        // the two colours apart.
        if (qName.equals("clrFrom")) {
            object.clrFrom = ((DrawingMLCTColor) handler.getObject());
        } else if (qName.equals("clrTo")) {
            object.clrTo = ((DrawingMLCTColor) handler.getObject());
        }
    }

    @Override
    public final void start(String str, Attributes attributes) {
        super.start(str, attributes);
        object = new DrawingMLCTColorChangeEffect();
        String tmpAttributeValue = attributes.getValue("useA");
        // Set only when present, converted through stringToBoolean.
        if (tmpAttributeValue != null) {
            object.useA = (stringToBoolean(tmpAttributeValue));
        }
    }
}
