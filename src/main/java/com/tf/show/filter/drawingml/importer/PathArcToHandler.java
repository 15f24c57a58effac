/*
 * Parses an arcTo element into an arc command, wraps it in a path choice and appends it to the
 * last path of the path list in shared state. Each of wR, hR, stAng and swAng is set only when its
 * attribute is present. The enclosing path must already have been added to the list.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DArcTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.xml.sax.Attributes;

/**
 * arcTo element handler
 */
final class PathArcToHandler extends BaseShapeHandler {
    
    public PathArcToHandler(ThemeContentHandler handler) {
        super(handler, new String[0]);
    }
    
    @Override
    public final void startElement(String name, Attributes attribute) {
        // create the arc
        DrawingMLCTPath2DArcTo arc = new DrawingMLCTPath2DArcTo();
        
        // A missing attribute leaves the corresponding arc field at whatever the new arc object
        // starts with.
        if(attribute.getValue("wR") != null) {
            DrawingMLSTAdjCoordinate wr = DrawingMLSTAdjCoordinate.parse(attribute.getValue("wR"));
            arc.wR = wr;
        }
        if(attribute.getValue("hR") != null) {
            DrawingMLSTAdjCoordinate hr = DrawingMLSTAdjCoordinate.parse(attribute.getValue("hR"));
            arc.hR = hr;
        }
        if(attribute.getValue("stAng") != null) {
            DrawingMLSTAdjAngle stAng = DrawingMLSTAdjAngle.parse(attribute.getValue("stAng"));
            arc.stAng = stAng;
        }
        if(attribute.getValue("swAng") != null) {
            DrawingMLSTAdjAngle swAng = DrawingMLSTAdjAngle.parse(attribute.getValue("swAng"));
            arc.swAng = swAng;
        }
        
        // wrap the arc in a path choice
        DrawingMLCTPath2DChoice choice = new DrawingMLCTPath2DChoice();
        choice.object = arc;
        
        // add the choice to the last path of the path list
        DrawingMLCTPath2D lastPath = null;
        
        // The whole list is walked, and only its final element is kept as the target path.
        for(DrawingMLCTPath2D path : getState().pathList.paths) {
            lastPath = path;
        }
        
        // lastPath is set only inside the loop, so this call needs at least one path in the list.
        lastPath.addChoice(choice);
    }
}
