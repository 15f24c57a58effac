/*
 * Adds a close choice to the last path in the state's path list when close opens; the element has
 * no attributes.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DClose;

import org.xml.sax.Attributes;

/**
 * close: closes the current sub-path.
 */
final class PathCloseHandler extends BaseShapeHandler {

    public PathCloseHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        DrawingMLCTPath2DChoice choice = new DrawingMLCTPath2DChoice();
        choice.object = new DrawingMLCTPath2DClose();
        // The loop keeps only the final path, so at least one path must already be in the list.
        DrawingMLCTPath2D lastPath = null;
        for (DrawingMLCTPath2D path : getState().pathList.paths) {
            lastPath = path;
        }
        lastPath.addChoice(choice);
    }
}
