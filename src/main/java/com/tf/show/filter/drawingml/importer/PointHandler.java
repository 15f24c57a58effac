/*
 * Reads a pt element's x and y into an adjustable point and attaches it to the most recent path
 * command in the shared state. The handlers that add path commands must run first, because the
 * point goes to whichever command was added last. Line and move commands hold one point, which a
 * later pt replaces. The two Bezier commands add each point in the order it arrives.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DCubicBezierTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DLineTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DMoveTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DQuadBezierTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.xml.sax.Attributes;

/**
 * pt: a point of the path command that encloses it (the last command of the last path).
 */
final class PointHandler extends BaseShapeHandler {

    public PointHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        DrawingMLCTAdjPoint2D point = new DrawingMLCTAdjPoint2D();
        // A missing attribute leaves that coordinate unset by this handler.
        if (attrs.getValue("x") != null) {
            point.x = DrawingMLSTAdjCoordinate.parse(attrs.getValue("x"));
        }
        if (attrs.getValue("y") != null) {
            point.y = DrawingMLSTAdjCoordinate.parse(attrs.getValue("y"));
        }
        DrawingMLCTPath2D lastPath = null;
        // The loop walks the whole collection only to reach its last path; an empty collection
        // leaves lastPath null, and the next line throws.
        for (DrawingMLCTPath2D path : getState().pathList.paths) {
            lastPath = path;
        }
        DrawingMLCTPath2DChoice last = lastPath._CT_Path2DChoices.get(lastPath._CT_Path2DChoices.size() - 1);
        DrawingMLObject command = last.object;
        // Any other command type drops the point without notice.
        if (command instanceof DrawingMLCTPath2DLineTo) {
            ((DrawingMLCTPath2DLineTo) command).pt = point;
        } else if (command instanceof DrawingMLCTPath2DMoveTo) {
            ((DrawingMLCTPath2DMoveTo) command).pt = point;
        } else if (command instanceof DrawingMLCTPath2DQuadBezierTo) {
            ((DrawingMLCTPath2DQuadBezierTo) command).addPoint(point);
        } else if (command instanceof DrawingMLCTPath2DCubicBezierTo) {
            ((DrawingMLCTPath2DCubicBezierTo) command).addPoint(point);
        }
    }
}
