/*
 * Parses a system colour element. start records its val name and optional lastClr value and, in
 * picture import, resolves val through SystemColorTable into an MSOColor held in a ColorContext.
 * Child elements are colour transforms, each routed through a ColorTransformHandler under the
 * group name "_EG_ColorTransform". notifyElementEnd appends each transform to the model's list or,
 * for pictures, merges it into colorContext. start has to come first so both targets exist.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.image.picture.SystemColorTable;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSystemColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;

import juvu.awt.Color;

import org.xml.sax.Attributes;

public final class SystemColorHandler extends ElementHandler<DrawingMLCTSystemColor>
{
    /** for picture */
    ColorContext colorContext = null;
    
    public SystemColorHandler(DrawingMLImportContext context)
    {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String name) 
    {
        ElementHandler handler = null;
        
        // Unlike the colour choice handlers, there is no once-only flag here. Every recognised
        // transform element gets its own ColorTransformHandler, so several transforms are all
        // kept, in the order they end.
        ColorTransformHandler colorTransformHandler = new ColorTransformHandler(getContext());
        ElementHandler subHandler = colorTransformHandler.getHandler(name);
        if(subHandler != null)
        {
            colorTransformHandler.setParent(this);
            colorTransformHandler.start("_EG_ColorTransform", null);
            
            handler = subHandler;
        }
        
        return handler;
    }
    

    @SuppressWarnings("unchecked")
    @Override
    public final void notifyElementEnd(String name, ElementHandler subHandler) 
    {
        boolean endingColor = name.equals("_EG_ColorTransform");

        if(getContext().type == Type.PICTURE)
        {
            if(endingColor)
            {
                colorContext.mergeFrom(((ColorTransformHandler)subHandler).pictureContext);
            }
        }
        else
        {
            if(endingColor)
            {
                object._EG_ColorTransforms.add((DrawingMLEGColorTransform) subHandler.getObject());
            }
        }
    }

    @Override
    public final void start(String arg0, Attributes arg1) 
    {
        super.start(arg0, arg1);
        
        object = new DrawingMLCTSystemColor();
        
        String val = arg1.getValue("val");
        if(val != null)
        {
            object.val = val;
        }
        String lastClr = arg1.getValue("lastClr");
        if(lastClr != null)
        {
            object.lastClr = DrawingMLSTHexBinary3.parse(lastClr);
        }
        
        if(getContext().type == Type.PICTURE)
        {
            // for picture
            colorContext = new ColorContext();
            
            // Without val, the context gets no base colour and only the transforms are merged into
            // it.
            if(object.val != null)
            {
                Color color = new Color(SystemColorTable.getSystemColorValue(object.val));
                colorContext.color = new MSOColor(color);
            }
        }
    }
}
