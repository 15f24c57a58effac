/*
 * Reads a path-shaded gradient: the "path" attribute becomes an integer code, and an optional
 * "fillToRect" child gives a relative rectangle. The context type picks where the results go. For
 * PICTURE, start also builds a FillFormatContext, and the rectangle is converted to ratio bounds
 * in it. For other types, the raw values stay in the DrawingMLCTPathShadeProperties model.
 * notifyElementEnd assumes start has already run with the same context type.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPathShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.util.DrawingMLConversions;

import org.xml.sax.Attributes;

/**
 * For path shade handling of the parent element.<br>
 *
 * This class makes a "PathShade" element handler which can handle "fillToRect"
 * elements.<br>
 */
public final class PathShadeHandler extends ElementHandler<DrawingMLCTPathShadeProperties> {

    /**
     * Created only by start when the context type is PICTURE; otherwise it stays null.
     */
    FillFormatContext fillFormat = null;
    private boolean fillToRectAdded = false;

    /**
     * Creates a PathShade handler instance.
     *
     * @param context    the DrawingML context
     */
    public PathShadeHandler(DrawingMLImportContext context) {
        super(context);
    }

    /*
     * (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.ElementHandler#getNewHandler(java.lang.String)
     */
    @Override
    public final ElementHandler getNewHandler(String tagFullName) {

        // Only the first "fillToRect" gets a handler; any repeat returns null and is skipped.
        if (tagFullName.equals("fillToRect") && !fillToRectAdded) {
            ElementHandler childHandler = new RelativeRectHandler(getContext());
            childHandler.setParent(this);
            fillToRectAdded = true;
            return childHandler;
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.ElementHandler#notifyElementEnd(java.lang.String, com.tf.drawing.openxml.drawingml.im.ElementHandler)
     */
    @Override
    public final void notifyElementEnd(String tagFullName, ElementHandler childHandler) {

        Type type = getContext().type;
        boolean fillToRect = tagFullName.equals("fillToRect");
        // In picture mode, fillFormat must have been created by start, which checks the same
        // context type.
        if (type == Type.PICTURE) {
            if (fillToRect) {
                DrawingMLCTRelativeRect bounds = (DrawingMLCTRelativeRect) childHandler.getObject();
                // The rectangle is stored only after toRatioBounds converts it; the unconverted
                // model object is not kept in this branch.
                fillFormat.gradientFillToRect = DrawingMLConversions.toRatioBounds(bounds);
            }
        } else {
            if (fillToRect) {
                // For non-picture contexts, the parsed rectangle is kept as is on the model.
                object.fillToRect = (DrawingMLCTRelativeRect) childHandler.getObject();
            }
        }
    }

    @Override
    public final void start(String tagFullName, Attributes attributes) {
        super.start(tagFullName, attributes);
        object = new DrawingMLCTPathShadeProperties();

        String value = attributes.getValue("path");
        if (value != null) {
            // The codes are circle 1, rect 2 and shape 0; any other value, such as "ellipse",
            // gives -1. With no attribute, path keeps its model default.
            int path = -1;
            if (value.equals("circle"))
                path = 1;
            else if (value.equals("rect"))
                path = 2;
            else if (value.equals("shape"))
                path = 0;
            object.path = path;
        }

        // for image/picture.
        Type type = getContext().type;
        // start must run before this copy, which takes object.path after the attribute has been
        // parsed, so the picture context gets the same code.
        if (type == Type.PICTURE) {
            fillFormat = new FillFormatContext();
            fillFormat.gradientPath = object.path;
        }
    }
}
