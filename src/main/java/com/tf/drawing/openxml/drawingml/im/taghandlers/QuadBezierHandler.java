package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DQuadBezierTo;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

/**
 * For "QuadBezierTo" element handling of the parent element.<br>
 *
 * This class makes a "QuadBezierTo" element handler which can handle "pt"
 * elements.<br>
 *
 * For more information about the "QuadBezierTo" element, please see the
 * OOXML documentation.
 */
public final class QuadBezierHandler extends ElementHandler<DrawingMLCTPath2DQuadBezierTo> {

    /**
     * Creates a QuadBezierTo handler instance.
     *
     * @param context    the DrawingML context
     */
    public QuadBezierHandler(DrawingMLImportContext context) {
        super(context);
    }

    /*
     * (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.ElementHandler#getNewHandler(java.lang.String)
     */
    @Override
    public final ElementHandler getNewHandler(String tagFullName) {
        // The number of "pt" children is not limited here. Every point gets its own handler.
        if (tagFullName.equals("pt")) {
            ElementHandler childHandler = new AdjPointHandler(getContext());
            childHandler.setParent(this);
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
        // Points are appended as their elements end. Each "pt" closes before the next opens, so
        // the list keeps document order.
        if (tagFullName.equals("pt")) {
            DrawingMLCTAdjPoint2D adjPoint = (DrawingMLCTAdjPoint2D) childHandler.getObject();
            object.addPoint(adjPoint);
        }
    }

    @Override
    public final void start(String tagFullName, Attributes attributes) {
        super.start(tagFullName, attributes);
        // The target is created here, so notifyElementEnd depends on start having run first.
        object = new DrawingMLCTPath2DQuadBezierTo();
    }
}
