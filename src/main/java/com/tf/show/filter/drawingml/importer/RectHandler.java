/*
 * Parses the l, t, r and b attributes of a rect element as adjustable coordinates and stores the
 * resulting rectangle in the shared state as geomRect, replacing any earlier one.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomRect;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.xml.sax.Attributes;

/**
 * rect: the text rectangle of a custom geometry.
 */
final class RectHandler extends BaseShapeHandler {

    public RectHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        DrawingMLCTGeomRect rect = new DrawingMLCTGeomRect();
        // Each side is parsed only when it is present, so an absent side is left unset by this
        // handler instead of being set to zero.
        if (attrs.getValue("l") != null) {
            rect.l = DrawingMLSTAdjCoordinate.parse(attrs.getValue("l"));
        }
        if (attrs.getValue("t") != null) {
            rect.t = DrawingMLSTAdjCoordinate.parse(attrs.getValue("t"));
        }
        if (attrs.getValue("r") != null) {
            rect.r = DrawingMLSTAdjCoordinate.parse(attrs.getValue("r"));
        }
        if (attrs.getValue("b") != null) {
            rect.b = DrawingMLSTAdjCoordinate.parse(attrs.getValue("b"));
        }
        getState().geomRect = rect;
    }
}
