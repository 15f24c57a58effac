/*
 * Builds a DrawingMLCTAlphaInverseEffect from its element while parsing. start creates the empty
 * model object, and getNewHandler hands out a handler for at most one nested colour element.
 * notifyElementEnd then stores the finished colour choice on the model, so start must run before
 * it.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaInverseEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class AlphaInverseHandler extends ElementHandler<DrawingMLCTAlphaInverseEffect>
{
    /** checker */
    private boolean hasColorChoice = false;
    
    public AlphaInverseHandler(DrawingMLImportContext context)
    {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String string) 
    {
        ElementHandler handler = null;
        // A throwaway ColorChoiceHandler is asked whether it knows the element. Only on a match is
        // it parented here and started under the group name "_EG_ColorChoice", which is the name
        // notifyElementEnd matches.
        if(hasColorChoice == false)
        {
            ColorChoiceHandler colorChoiceHandler = new ColorChoiceHandler(getContext());
            ElementHandler subHandler = colorChoiceHandler.getHandler(string);
            if(subHandler != null)
            {
                colorChoiceHandler.setParent(this);
                colorChoiceHandler.start("_EG_ColorChoice", null);
                
                handler = subHandler;
                hasColorChoice = true;
            }
        }
        
        return handler;
    }


    @SuppressWarnings("unchecked")
    @Override
    public final void notifyElementEnd(String string, ElementHandler handler) 
    {
        if(string.equals("_EG_ColorChoice"))
        {
            object._EG_ColorChoice = (DrawingMLEGColorChoice) handler.getObject();
        }
    }

    @Override
    public final void start(String arg0, Attributes arg1) 
    {
        super.start(arg0, arg1);
        
        object = new DrawingMLCTAlphaInverseEffect();
    }
}
