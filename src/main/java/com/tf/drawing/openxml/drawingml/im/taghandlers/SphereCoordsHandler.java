/*
 * Reads a sphere coordinates element into a DrawingMLCTSphereCoords, parsing its lat, lon and rev
 * attributes as positive fixed angles. This handler only overrides start and adds no child
 * handling of its own.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSphereCoords;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

public final class SphereCoordsHandler extends ElementHandler<DrawingMLCTSphereCoords>
{
    public SphereCoordsHandler(DrawingMLImportContext context)
    {
        super(context);
    }
  
    @Override
    public final void start(String arg0, Attributes arg1)
    {
        super.start(arg0, arg1);
        
        object = new DrawingMLCTSphereCoords();
        // Each attribute is optional and parsed only when present; a missing one leaves that field
        // as the new model object holds it.
        if(arg1.getValue("lat") != null)
        {
            object.lat = DrawingMLSTPositiveFixedAngle.parse(arg1.getValue("lat"));
        }
        if(arg1.getValue("lon") != null)
        {
            object.lon = DrawingMLSTPositiveFixedAngle.parse(arg1.getValue("lon"));
        }
        if(arg1.getValue("rev") != null)
        {
            object.rev = DrawingMLSTPositiveFixedAngle.parse(arg1.getValue("rev"));
        }
    }
}
