/*
 * Parses a stretch element into a DrawingMLCTStretchInfoProperties whose only handled child is
 * fillRect. getNewHandler gives that child a RelativeRectHandler, and notifyElementEnd stores the
 * resulting rectangle. start creates the model object, so it has to precede notifyElementEnd.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStretchInfoProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class StretchInfoHandler extends ElementHandler<DrawingMLCTStretchInfoProperties>
{
    /** checker */
    private boolean hasFillRect = false;
    
    public StretchInfoHandler(DrawingMLImportContext context)
    {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String name) 
    {
        ElementHandler handler = null;
        if(name.equals("fillRect") == true)
        {
            if(hasFillRect == false)
            {
                ElementHandler<DrawingMLCTRelativeRect> subHandler = new RelativeRectHandler(getContext());
                subHandler.setParent(this);
                handler = subHandler;
                
                hasFillRect = true;
            }
        }

        return handler;
    }


    @SuppressWarnings("unchecked")
    @Override
    public final void notifyElementEnd(String name, ElementHandler handler) 
    {
        // Names other than fillRect are ignored, so nothing else is written to the model.
        if(name.equals("fillRect"))
        {
            object.fillRect = (DrawingMLCTRelativeRect) handler.getObject(); 
        }
    }

    @Override
    public final void start(String arg0, Attributes arg1) 
    {
        super.start(arg0, arg1);
        
        object = new DrawingMLCTStretchInfoProperties();
    }
}
