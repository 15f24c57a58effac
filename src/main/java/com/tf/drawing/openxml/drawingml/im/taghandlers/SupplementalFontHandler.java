/*
 * Copies a supplemental font element's script and typeface attributes as plain strings into a
 * DrawingMLCTSupplementalFont; neither value is parsed or checked.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSupplementalFont;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class SupplementalFontHandler extends ElementHandler<DrawingMLCTSupplementalFont>
{
    public SupplementalFontHandler(DrawingMLImportContext context)
    {
        super(context);
    }
  
    
    @Override
    public final void start(String arg0, Attributes arg1) 
    {
        super.start(arg0, arg1);
        
        object = new DrawingMLCTSupplementalFont();
        // Either attribute may be missing, in which case its field keeps the model's default.
        if(arg1.getValue("script") != null)
        {
            object.script = arg1.getValue("script");
        }
        if(arg1.getValue("typeface") != null)
        {
            object.typeface = arg1.getValue("typeface");
        }
    }
}
