/*
 * Builds a fill style list. Every child that FillHandler accepts is wrapped in its own fresh
 * FillHandler, and each finished fill property group is passed to addFillProperties as it ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

/**
 * CT_FillStyleList
 * 
 */
public final class FillStyleListHandler 
        extends ElementHandler<DrawingMLCTFillStyleList> {
    public FillStyleListHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String prefixedName) {
        
        // A new FillHandler is made per child and there is no once-only flag, so any number of
        // fills are kept. A name the FillHandler rejects yields null, and the wrapper is dropped.
        FillHandler fillHandler = new FillHandler(getContext());
        ElementHandler<?> nExtHandler = fillHandler.getHandler(prefixedName);
        if (nExtHandler != null) {
            fillHandler.setParent(this);
            // The group name given here is the one notifyElementEnd listens for.
            fillHandler.start("_EG_FillProperties", null);
            return nExtHandler;
        }
        
        return null;
    }

    @Override
    public final void notifyElementEnd(String prefixedName, ElementHandler childHandler) {
        if (prefixedName.equals("_EG_FillProperties")) {
            object.addFillProperties((DrawingMLEGFillProperties) childHandler.getObject());
        }
    }

    @Override
    public final void start(String prefixedName, Attributes atts) {
        super.start(prefixedName, atts);
        object = new DrawingMLCTFillStyleList();
    }
}
