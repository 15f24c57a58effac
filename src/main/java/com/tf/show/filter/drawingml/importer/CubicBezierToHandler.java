/*
 * Adds a new, still empty cubic Bezier choice to the last path in the state's path list when
 * cubicBezTo opens.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DCubicBezierTo;

import org.xml.sax.Attributes;

/**
 * cubicBezTo: a cubic curve; its three points come from pt children.
 */
final class CubicBezierToHandler extends BaseShapeHandler {

    public CubicBezierToHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        DrawingMLCTPath2DChoice choice = new DrawingMLCTPath2DChoice();
        choice.object = new DrawingMLCTPath2DCubicBezierTo();
        // The loop walks to the end of the list and keeps only the final path, so pathList must
        // already hold at least one path when cubicBezTo opens.
        DrawingMLCTPath2D lastPath = null;
        for (DrawingMLCTPath2D path : getState().pathList.paths) {
            lastPath = path;
        }
        lastPath.addChoice(choice);
    }
}
