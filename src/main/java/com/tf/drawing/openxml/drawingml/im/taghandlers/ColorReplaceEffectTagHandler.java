/*
 * Builds a DrawingMLCTColorReplaceEffect whose only content is one colour choice. getNewHandler
 * asks a ColorChoiceHandler whether it recognises the child name. If it does, the wrapper is
 * placed under this handler and started as "_EG_ColorChoice", and notifyElementEnd stores its
 * result when that name ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorReplaceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class ColorReplaceEffectTagHandler extends ElementHandler<DrawingMLCTColorReplaceEffect> {

    private boolean colorChoiceAdded = false;

    public ColorReplaceEffectTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String str) {
        ElementHandler<?> newHandler = null;
        // The slot is used up only when the name is recognised, so an unrecognised child before
        // the colour does not block it, but a second colour gets null.
        if (!colorChoiceAdded) {
            ColorChoiceHandler colorChoiceHandler = new ColorChoiceHandler(getContext());
            newHandler = colorChoiceHandler.getHandler(str);
            if (newHandler != null) {
                colorChoiceHandler.setParent(this);
                colorChoiceHandler.start("_EG_ColorChoice", null);
                colorChoiceAdded = true;
            }
        }
        return newHandler;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void notifyElementEnd(String qName, ElementHandler handler) {
        if (qName.equals("_EG_ColorChoice")) {
            object._EG_ColorChoice = ((DrawingMLEGColorChoice) handler.getObject());
        }
    }

    @Override
    public final void start(String str, Attributes attributes) {
        super.start(str, attributes);
        object = new DrawingMLCTColorReplaceEffect();
    }
}
