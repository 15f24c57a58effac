package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DLineTo;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

/**
 * For line handling of the parent element.<br>
 *
 * This class makes a "LineTo" element handler which can handle "pt"
 * element.<br>
 *
 * For more information about the "LineTo" element, please see the OOXML
 * documentation.
 */
public final class LineToHandler extends ElementHandler<DrawingMLCTPath2DLineTo> {

    /**
     * Only the first "pt" child is given a handler. Later ones get null and are skipped, so the
     * first point wins.
     */
    private boolean ptAdded = false;

    /**
     * Creates a LineTo handler instance.
     *
     * @param context    the DrawingML context
     */
    public LineToHandler(DrawingMLImportContext context) {
        super(context);
    }

    /*
     * (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.ElementHandler#getNewHandler(java.lang.String)
     */
    @Override
    public final ElementHandler getNewHandler(String tagFullName) {
        if (tagFullName.equals("pt") && !ptAdded) {
            ElementHandler childHandler = new AdjPointHandler(getContext());
            childHandler.setParent(this);
            ptAdded = true;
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
        if (tagFullName.equals("pt")) {
            // getNewHandler hands out at most one point handler, so this assignment is expected to
            // happen once per line.
            object.pt = (DrawingMLCTAdjPoint2D) childHandler.getObject();
        }
    }

    @Override
    public final void start(String tagFullName, Attributes attributes) {
        super.start(tagFullName, attributes);
        object = new DrawingMLCTPath2DLineTo();
    }
}
