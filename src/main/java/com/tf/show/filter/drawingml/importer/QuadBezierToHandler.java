/*
 * Appends an empty quadratic Bezier command to the last path in the shared state, so the pt
 * elements that follow can add their points to it through the last-command lookup.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DQuadBezierTo;

import org.xml.sax.Attributes;

/**
 * quadBezTo: a quadratic curve; its two points come from pt children.
 */
final class QuadBezierToHandler extends BaseShapeHandler {

    public QuadBezierToHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        DrawingMLCTPath2DChoice choice = new DrawingMLCTPath2DChoice();
        choice.object = new DrawingMLCTPath2DQuadBezierTo();
        DrawingMLCTPath2D lastPath = null;
        // The loop runs only to find the final path; with no path collected, lastPath stays null
        // and addChoice throws.
        for (DrawingMLCTPath2D path : getState().pathList.paths) {
            lastPath = path;
        }
        lastPath.addChoice(choice);
    }
}
