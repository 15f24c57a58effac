/*
 * Adds a new, still empty move-to choice to the last path in the state's path list when moveTo
 * opens.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DMoveTo;

import org.xml.sax.Attributes;

/**
 * moveTo: starts a sub-path; its point comes from the pt child.
 */
final class MoveToHandler extends BaseShapeHandler {

    public MoveToHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        DrawingMLCTPath2DChoice choice = new DrawingMLCTPath2DChoice();
        choice.object = new DrawingMLCTPath2DMoveTo();
        // The loop keeps only the final path, so at least one path must be in the list before
        // moveTo opens.
        DrawingMLCTPath2D lastPath = null;
        for (DrawingMLCTPath2D path : getState().pathList.paths) {
            lastPath = path;
        }
        lastPath.addChoice(choice);
    }
}
