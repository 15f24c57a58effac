/*
 * Parses a solid fill element that holds one colour choice. getNewHandler delegates the first
 * recognised colour element through a ColorChoiceHandler started under the group name
 * "_EG_ColorChoice". When that group ends, notifyElementEnd either stores the colour model on the
 * DrawingMLCTSolidColorFillProperties object or, during picture import, merges the picture colour
 * into colorContext. start must run first, since it creates both targets.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class SolidColorFillHandler extends ElementHandler<DrawingMLCTSolidColorFillProperties>
{
    /** for picture */
    public ColorContext colorContext = null;
    
    /** checker */
    private boolean hasColorChoice = false;
    
    public SolidColorFillHandler(DrawingMLImportContext context)
    {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String name) 
    {
        ElementHandler handler = null;
        if(hasColorChoice == false)
        {
            ColorChoiceHandler colorChoiceHandler = new ColorChoiceHandler(getContext());
            ElementHandler subHandler = colorChoiceHandler.getHandler(name);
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
    public final void notifyElementEnd(String name, ElementHandler subHandler) 
    {
        boolean endingColor = name.equals("_EG_ColorChoice");

        // In picture mode the model's _EG_ColorChoice is never set, so only colorContext carries
        // the colour, merged from the child's pictureColor rather than replaced by it.
        if(getContext().type == Type.PICTURE)
        {
            if(endingColor)
            {
                colorContext.mergeFrom(((ColorChoiceHandler)subHandler).pictureColor);
            }
        }
        else
        {
            if(endingColor)
            {
                object._EG_ColorChoice = (DrawingMLEGColorChoice) subHandler.getObject();
            }
        }
    }

    @Override
    public final void start(String arg0, Attributes arg1) 
    {
        super.start(arg0, arg1);
        
        object = new DrawingMLCTSolidColorFillProperties();
        
        if(getContext().type == Type.PICTURE)
        {
            colorContext = new ColorContext();
        }
    }
}
