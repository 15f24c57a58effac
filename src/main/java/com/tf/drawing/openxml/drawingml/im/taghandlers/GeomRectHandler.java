/*
 * Reads a geometry rectangle's four edges, l, t, r and b, from attributes into a new
 * DrawingMLCTGeomRect, each parsed by DrawingMLSTAdjCoordinate.parse.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomRect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.xml.sax.Attributes;

/**
 * CT_GeomRect
 * 
 */
public final class GeomRectHandler 
        extends ElementHandler<DrawingMLCTGeomRect> {
    public GeomRectHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String prefixedName, Attributes atts) {
        super.start(prefixedName, atts);
        object = new DrawingMLCTGeomRect();
        
        // Each edge is handled on its own. A missing one leaves that field at the model default
        // while the others are still parsed, so giving only l and r sets just those two.
        if (atts.getValue("l") != null) {
            object.l = DrawingMLSTAdjCoordinate.parse(atts.getValue("l"));
        }
        if (atts.getValue("t") != null) {
            object.t = DrawingMLSTAdjCoordinate.parse(atts.getValue("t"));
        }
        if (atts.getValue("r") != null) {
            object.r = DrawingMLSTAdjCoordinate.parse(atts.getValue("r"));
        }
        if (atts.getValue("b") != null) {
            object.b = DrawingMLSTAdjCoordinate.parse(atts.getValue("b"));
        }
    }
}
