/*
 * Imports a scheme colour. start records the val attribute as the scheme colour name, and each
 * child element is routed through a ColorTransformHandler group wrapper. In PICTURE contexts it
 * also builds a ColorContext whose colour points to the scheme entry by index, and merges each
 * finished transform into it. In other contexts the finished transforms are added to the model
 * object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class SchemeColorTagHandler extends ElementHandler<DrawingMLCTSchemeColor>{

    ColorContext pictureContext = null; // picture record
    
    public SchemeColorTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public ElementHandler getNewHandler(String tag) {
        // A new wrapper is used only when it yields a handler for the tag. It is then parented and
        // started under "_EG_ColorTransform", so its end is reported back here under that name;
        // any other tag gets null.
        ColorTransformHandler handler = new ColorTransformHandler(getContext());
        ElementHandler newhandler = handler.getHandler(tag);
        if (newhandler != null) {
            handler.setParent(this);
            handler.start("_EG_ColorTransform", null);
            return newhandler;
        }
        return null;
    }

    @Override
    public void notifyElementEnd(String tag, ElementHandler handler) {
        
        if (getContext().type == Type.PICTURE) {
            if (tag.equals("_EG_ColorTransform")) {
                ColorTransformHandler ctrh = (ColorTransformHandler)handler;
                pictureContext.mergeFrom(ctrh.pictureContext);
            }
        } else {
            if (tag.equals("_EG_ColorTransform")) {
                DrawingMLCTSchemeColor schemeColor = (DrawingMLCTSchemeColor)object;
                schemeColor.addColorTransform((DrawingMLEGColorTransform)handler.getObject());
            }
        }
    }

    @Override
    public void start(String ns, Attributes attrs) {
        super.start(ns, attrs);
        object = new DrawingMLCTSchemeColor();
        
        String tmpStr = null;
        tmpStr = attrs.getValue("val");
        if (tmpStr != null) {
            ((DrawingMLCTSchemeColor)object).val = tmpStr;
        }
        
        if (getContext().type == Type.PICTURE) {
            pictureContext = new ColorContext();
            String colorScheme = ((DrawingMLCTSchemeColor)object).val;
            // Without a val attribute the ColorContext is still created, but its colour stays
            // unset.
            if (colorScheme != null) {
                
                // The stored value is the ordinal of the ColorSchemeKey constant that matches the
                // name, so it follows that enum's declaration order.
                int colorIndex = ColorSchemeKey.fromName(colorScheme).ordinal();
                MSOColor c = new MSOColor(0);
                c.type = 8;
                c.value = colorIndex;
                pictureContext.color = c;
            }
        }
    }
    
}
