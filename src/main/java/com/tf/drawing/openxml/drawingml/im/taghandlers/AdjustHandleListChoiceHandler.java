/*
 * Holds at most one adjust handle, either XY or polar, as a single choice entry. getNewHandler
 * hands out a child handler only for the first ahXY or ahPolar name, start creates the entry, and
 * notifyElementEnd stores the finished child's model in it.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjustHandleListChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPolarAdjustHandle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTXYAdjustHandle;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * CT_AdjustHandleList
 * 
 */
public final class AdjustHandleListChoiceHandler 
        extends NamedElementHandler<DrawingMLCTAdjustHandleListChoice> {
    /**
     * Set once a child handler has been handed out. After that every name gets null, even a valid
     * one, so an ahXY that follows an ahPolar is refused.
     */
    private boolean hasChild = false;
    
    public AdjustHandleListChoiceHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String prefixedName) {
        ElementHandler handler = null;
        
        if ((hasChild == false) && prefixedName.equals("ahXY")) {
            handler = new XYAdjustHandleHandler(getContext());
        } else if ((hasChild == false) && prefixedName.equals("ahPolar")) {
            handler = new PolarAdjustHandleHandler(getContext());
        } else {
            return null;
        }
        
        handler.setParent(this);
        hasChild = true;
        return handler;
    }

    @Override
    public final void notifyElementEnd(String prefixedName, ElementHandler childHandler) {
        // Both kinds go into the same field; the flag in getNewHandler keeps it to one value.
        if (prefixedName.equals("ahXY")) {
            object.object = (DrawingMLCTXYAdjustHandle) childHandler.getObject();
        } else if (prefixedName.equals("ahPolar")) {
            object.object = (DrawingMLCTPolarAdjustHandle) childHandler.getObject();
        }
        
        super.notifyElementEnd(prefixedName, childHandler);
    }

    @Override
    public final void start(String prefixedName, Attributes atts) {
        super.start(prefixedName, atts);
        // The entry must exist before any child ends, because notifyElementEnd writes into it.
        object = new DrawingMLCTAdjustHandleListChoice();
    }
}
