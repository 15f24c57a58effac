/*
 * Turns a soft-edges effect element into a DrawingMLCTSoftEdgesEffect by parsing the optional rad
 * attribute. During picture import it also fills a SoftEdgesFormatContext with the same radius.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.SoftEdgesFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSoftEdgesEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

public final class SoftEdgesHandler extends ElementHandler<DrawingMLCTSoftEdgesEffect>
{
    /** is use for image */
    SoftEdgesFormatContext formatContext;

    public SoftEdgesHandler(DrawingMLImportContext context)
    {
        super(context);
    }
  
    @Override
    public final void start(String arg0, Attributes arg1)
    {
        super.start(arg0, arg1);
        
        object = new DrawingMLCTSoftEdgesEffect();
        // Without rad, the model's rad stays null, which the picture branch below checks.
        if(arg1.getValue("rad") != null)
        {
            object.rad = DrawingMLSTPositiveCoordinate.parse(arg1.getValue("rad"));
        }
        
        if(getContext().type == Type.PICTURE)
        {
            formatContext = new SoftEdgesFormatContext();
            // When rad is absent, the radius keeps whatever value a new SoftEdgesFormatContext
            // starts with.
            if(object.rad != null)
            {
                formatContext.radius = object.rad.value;
            }
        }
    }
}
