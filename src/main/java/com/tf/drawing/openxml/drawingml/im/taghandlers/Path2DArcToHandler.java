/*
 * Parses a path arc element into a DrawingMLCTPath2DArcTo by reading four attributes: the width
 * and height radii as adjustable coordinates, and the start and sweep angles as adjustable angles.
 * The element has no children, so only start is overridden.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DArcTo;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.xml.sax.Attributes;

public final class Path2DArcToHandler extends ElementHandler<DrawingMLCTPath2DArcTo> {
    
    public Path2DArcToHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String name, Attributes a_attributes) {
        super.start(name, a_attributes);
        
        // The object is made after super.start. Each call replaces the previous arc.
        object = new DrawingMLCTPath2DArcTo();
        
        // Each attribute is parsed only when present, so a missing radius or angle leaves that
        // field at the model's initial value.
        if( a_attributes.getValue("wR") != null )
            ((DrawingMLCTPath2DArcTo)object).wR = DrawingMLSTAdjCoordinate.parse(a_attributes.getValue("wR"));
        
        if( a_attributes.getValue("hR") != null )
            ((DrawingMLCTPath2DArcTo)object).hR = DrawingMLSTAdjCoordinate.parse(a_attributes.getValue("hR"));
        
        if( a_attributes.getValue("stAng") != null )
            ((DrawingMLCTPath2DArcTo)object).stAng = DrawingMLSTAdjAngle.parse(a_attributes.getValue("stAng"));
        
        if( a_attributes.getValue("swAng") != null )
            ((DrawingMLCTPath2DArcTo)object).swAng = DrawingMLSTAdjAngle.parse(a_attributes.getValue("swAng"));
    }
}
