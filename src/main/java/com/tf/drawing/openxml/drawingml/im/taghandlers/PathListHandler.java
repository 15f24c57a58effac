package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

/**
 * For path list handling of the parent element.<br>
 *
 * This class makes a "PathList" element handler which can handle "path"
 * elements.<br>
 *
 * For more information about the "PathList" element, please see the OOXML
 * documentation.
 */
public final class PathListHandler extends ElementHandler<DrawingMLCTPath2DList> {

    /**
     * Creates a PathList handler instance.
     *
     * @param context    the DrawingML context.
     */
    public PathListHandler(DrawingMLImportContext context) {
        super(context);
    }

    /*
     * (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.ElementHandler#getNewHandler(java.lang.String)
     */
    @Override
    public final ElementHandler getNewHandler(String tagFullName) {

        // Every "path" child gets a fresh handler, with no limit on how many paths the list holds.
        if (tagFullName.equals("path")) {
            ElementHandler childHandler = new PathHandler(getContext());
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

        // Paths are appended as each element ends, which keeps document order. Other tag names are
        // ignored.
        if (tagFullName.equals("path")) {
            DrawingMLCTPath2D path2d = ((DrawingMLCTPath2D)childHandler.getObject());
            object.addPath(path2d);
        }
    }

    @Override
    public final void start(String tagFullName, Attributes attributes) {
        super.start(tagFullName, attributes);
        // The list exists from start onward, so an empty path list yields an empty object rather
        // than null.
        object = new DrawingMLCTPath2DList();
    }
}
