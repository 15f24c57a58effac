/*
 * Imports a colour given as r, g and b percentage attributes. start fills a new model object from
 * those attributes, and each child element is routed through a ColorTransformHandler group
 * wrapper. In PICTURE contexts the handler also builds a ColorContext holding the normalized
 * colour, and merges the picture data of each finished transform into it. In other contexts the
 * finished transform objects are appended to the model instead. start must run before any child
 * ends, because it creates both the model object and the ColorContext.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.RGBAColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ColorConverter;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.util.DrawingMLConversions;

import org.xml.sax.Attributes;

public final class ScRgbColorTagHandler extends ElementHandler<DrawingMLCTScRgbColor>{

    /**
     * Only start sets this, and only when the context type is PICTURE; otherwise it stays null, so
     * notifyElementEnd reads it only on its PICTURE branch.
     */
    ColorContext pictureContext = null; // picture record
    
    public ScRgbColorTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public ElementHandler getNewHandler(String tag) {
        // A fresh wrapper is made for each child. Only when it yields a handler for the tag is it
        // parented to this handler and started under "_EG_ColorTransform", so its end comes back
        // to notifyElementEnd under that group name. The inner handler is returned; a tag the
        // wrapper does not take gets null.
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
        
        Type contextType = this.getContext().type;
        
        if (contextType == Type.PICTURE) {
            if (tag.equals("_EG_ColorTransform")) {
                ColorTransformHandler ctrh = (ColorTransformHandler)handler;
                pictureContext.mergeFrom(ctrh.pictureContext);
            }
        } else {
            if (tag.equals("_EG_ColorTransform")) {
                DrawingMLCTScRgbColor scRgbColor = (DrawingMLCTScRgbColor)object;
                scRgbColor._EG_ColorTransforms.add((DrawingMLEGColorTransform)handler.getObject());
            }
        }
    }

    @Override
    public void start(String ns, Attributes attrs) {
        super.start(ns, attrs);
        object = new DrawingMLCTScRgbColor();
        
        String tmpStr = null;
        tmpStr = attrs.getValue("r");
        if (tmpStr != null) {
            ((DrawingMLCTScRgbColor)object).r = com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage.parse(tmpStr);
        }
        tmpStr = attrs.getValue("g");
        if (tmpStr != null) {
            ((DrawingMLCTScRgbColor)object).g = com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage.parse(tmpStr);
        }
        tmpStr = attrs.getValue("b");
        if (tmpStr != null) {
            ((DrawingMLCTScRgbColor)object).b = com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage.parse(tmpStr);
        }
        
        Type contextType = this.getContext().type;
        
        // The colour is built only after r, g and b have been parsed, so an absent attribute
        // leaves that channel as the new model object holds it.
        if (contextType == Type.PICTURE) {
            pictureContext = new ColorContext();
            DrawingMLCTScRgbColor sc = (DrawingMLCTScRgbColor)object;
            
            // initialized color
            RGBAColor color = DrawingMLConversions.toRgbColorOperation(sc);
            
            // normalize
            color = ColorConverter.normalizeColor(color);
            
            pictureContext.color = new MSOColor(color.toColor());
        }
    }
    
}
