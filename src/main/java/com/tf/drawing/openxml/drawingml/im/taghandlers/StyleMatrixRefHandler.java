/*
 * Reads a style matrix reference, made of an idx attribute plus at most one colour choice, into a
 * DrawingMLCTStyleMatrixReference. In picture import it also keeps the picture colour so
 * getStyleRef can turn it into a StyleRef. getNewHandler routes the first recognised colour
 * element through a ColorChoiceHandler under the group name "_EG_ColorChoice", and
 * notifyElementEnd takes the result when that group ends. start must run first to create the model
 * and, for pictures, a blank ColorContext.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.StyleRef;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrixReference;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTStyleMatrixColumnIndex;

import org.xml.sax.Attributes;

@SuppressWarnings("rawtypes")
public final class StyleMatrixRefHandler extends ElementHandler<DrawingMLCTStyleMatrixReference>
{
    /** for picture */
    private ColorContext colorContext= null;

    /** has color choice */
    private boolean hasColorChoice = false;
    
    
    public StyleMatrixRefHandler(DrawingMLImportContext context)
    {
        super(context);
    }

    /**
     * Get shared style for picture.
     */
    public final StyleRef getStyleRef()
    {
        // Returns null when the reference had no idx attribute; otherwise the index, colour and
        // alpha are copied into a new StyleRef. colorContext is only set in picture mode, which is
        // where ShapeStyleHandler calls this method.
        StyleRef ref = null;

        DrawingMLSTStyleMatrixColumnIndex idx = object.idx;
        if(idx != null)
        {
            ref = new StyleRef();

            ref.refIdx = idx.value;
            ref.color = colorContext.toColor();
            ref.alpha = colorContext.getAlpha();
        }

        return ref;
    }

    @Override
    public final ElementHandler getNewHandler(String string) 
    {
        ElementHandler handler = null;
        if(hasColorChoice == false)
        {
            ColorChoiceHandler colorChoiceHandler = new ColorChoiceHandler(getContext());
            ElementHandler subHandler = colorChoiceHandler.getHandler(string);
            if(subHandler != null)
            {
                colorChoiceHandler.setParent(this);
                colorChoiceHandler.start("_EG_ColorChoice", null);
                
                handler = subHandler;
                // Any later colour element inside the same reference gets null, so only the first
                // colour choice is kept.
                hasColorChoice = true;
            }
        }
        
        return handler;
    }

    
    @SuppressWarnings("unchecked")
    @Override
    public final void notifyElementEnd(String string, ElementHandler handler) 
    {
        boolean endingColor = string.equals("_EG_ColorChoice");

        if(getContext().type == Type.PICTURE)
        {
            if(endingColor)
            {
                colorContext = ((ColorChoiceHandler)handler).pictureColor;
            }
        }
        else
        {
            if(endingColor)
            {
                object._EG_ColorChoice = (DrawingMLEGColorChoice) handler.getObject();
            }
        }
    }

    @Override
    public final void start(String arg0, Attributes arg1) 
    {
        super.start(arg0, arg1);
        
        object = new DrawingMLCTStyleMatrixReference();
        String idx = arg1.getValue("idx");
        if(idx != null)
        {
            object.idx = DrawingMLSTStyleMatrixColumnIndex.parse(idx);
        }
        
        if(getContext().type == Type.PICTURE)
        {
            colorContext = new ColorContext();
        }
    }
}
