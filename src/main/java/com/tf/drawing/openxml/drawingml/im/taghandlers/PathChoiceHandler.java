/*
 * Assembles one DrawingMLCTPath2DChoice that wraps a single path command. getNewHandler matches
 * the tag to a command handler; the "close" tag goes to UnknownElementHandler, so the "close" case
 * has no parsed fields. notifyElementEnd then stores the child's finished object, or a new
 * DrawingMLCTPath2DClose, in object.object. PathHandler calls getHandler on a new instance before
 * it calls start with the "_CT_Path2DChoice" tag and null attributes, so object is still null
 * while getNewHandler runs and is created only afterwards.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DArcTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DClose;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DCubicBezierTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DLineTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DMoveTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DQuadBezierTo;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * For path choice handling of the parent element.<br>
 *
 * This class makes a path choice handler which can handle one of the
 * "close", "moveTo", "lnTo", "arcTo", "quadBezTo", "cubicBezTo"
 * elements.<br>
 *
 * This is created in the PathHandler.
 */
public final class PathChoiceHandler extends NamedElementHandler<DrawingMLCTPath2DChoice> {

    /**
     * Set once the first recognised command gets a handler; start never clears it, so a choice
     * keeps only one command and later commands get null.
     */
    private boolean childAdded = false;

    /**
     * Creates a PathChoiceHandler instance.
     *
     * @param context    the DrawingML context
     */
    public PathChoiceHandler(DrawingMLImportContext context) {
        super(context);
    }

    /*
     * (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.ElementHandler#getNewHandler(java.lang.String)
     */
    @Override
    public final ElementHandler getNewHandler(String tagFullName) {

        // getNewHandler reads only the tag and childAdded, never object, which is why PathHandler
        // can call it before start has run.
        ElementHandler handler;
        if (!childAdded) {
            if (tagFullName.equals("close")) {
                // The "close" element carries nothing to parse, so any handler is enough; its
                // model object is built in notifyElementEnd instead.
                handler = new UnknownElementHandler(getContext());
            } else if (tagFullName.equals("moveTo")) {
                handler = new MoveToHandler(getContext());
            } else if (tagFullName.equals("lnTo")) {
                handler = new LineToHandler(getContext());
            } else if (tagFullName.equals("arcTo")) {
                handler = new Path2DArcToHandler(getContext());
            } else if (tagFullName.equals("quadBezTo")) {
                handler = new QuadBezierHandler(getContext());
            } else if (tagFullName.equals("cubicBezTo")) {
                handler = new CubicBezierHandler(getContext());
            } else {
                // An unrecognised tag returns null without setting childAdded, so a recognised
                // command that comes later is still accepted.
                return null;
            }

            handler.setParent(this);
            childAdded = true;
            return handler;
        }

        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.ElementHandler#notifyElementEnd(java.lang.String, com.tf.drawing.openxml.drawingml.im.ElementHandler)
     */
    @Override
    public final void notifyElementEnd(String tagFullName, ElementHandler childHandler) {

        // Each branch casts the child's object to the type its handler from getNewHandler builds;
        // a tag with no branch leaves object.object unchanged.
        if (tagFullName.equals("close")) {
            object.object = new DrawingMLCTPath2DClose();
        } else if (tagFullName.equals("moveTo")) {
            object.object = (DrawingMLCTPath2DMoveTo) childHandler.getObject();
        } else if (tagFullName.equals("lnTo")) {
            object.object = (DrawingMLCTPath2DLineTo) childHandler.getObject();
        } else if (tagFullName.equals("arcTo")) {
            object.object = (DrawingMLCTPath2DArcTo) childHandler.getObject();
        } else if (tagFullName.equals("quadBezTo")) {
            object.object = (DrawingMLCTPath2DQuadBezierTo) childHandler.getObject();
        } else if (tagFullName.equals("cubicBezTo")) {
            object.object = (DrawingMLCTPath2DCubicBezierTo) childHandler.getObject();
        }

        // The base NamedElementHandler is told of the end only after object.object has been set.
        super.notifyElementEnd(tagFullName, childHandler);
    }

    @Override
    public final void start(String tagFullName, Attributes attributes) {
        super.start(tagFullName, attributes);
        // No attributes are read here, because PathHandler passes null for them.
        object = new DrawingMLCTPath2DChoice();
    }
}
