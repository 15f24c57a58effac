/*
 * Parses an sRGB color. start reads the hex val attribute and, for picture imports, builds an
 * MSOColor inside a ColorContext. Each color transform child goes through a fresh
 * ColorTransformHandler started under "_EG_ColorTransform". When that child ends, notifyElementEnd
 * either merges the handler's picture context into colorFormat or appends its transform to the
 * model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;

import org.xml.sax.Attributes;

/**
 * <p>Reads an sRGB color and its color transforms.</p>
 */
public final class SRgbColorHandler
    extends ElementHandler<DrawingMLCTSRgbColor> {

    /**
     * Set only by start in picture imports. notifyElementEnd merges into it, so start must run
     * before any transform child.
     */
    ColorContext colorFormat = null;

    
    /**
     * 생성자다.
     * @param cxt
     */
    public SRgbColorHandler(DrawingMLImportContext cxt) {
        super(cxt);
    }

    // Override default method
    @Override
    public final ElementHandler getNewHandler(String uri) {
        // A new ColorTransformHandler is made for every child, with no once-only flag. Any number
        // of transforms is therefore accepted, in document order.
        ColorTransformHandler gH = new ColorTransformHandler(getContext());
        ElementHandler result = gH.getHandler(uri);
        if (result != null) {
            gH.setParent(this);
            gH.start("_EG_ColorTransform", null);
            return result;
        }
        return null;
    }

    @Override
    public final void notifyElementEnd(String uri, ElementHandler eh) {
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
            if (uri.equals("_EG_ColorTransform")) {
            	ColorTransformHandler gH = ((ColorTransformHandler)eh);
            	// Each finished transform is merged in turn, so later transforms are applied on
            	// top of the color set in start.
            	colorFormat.mergeFrom(gH.pictureContext);
            }
        } else {
            if (uri.equals("_EG_ColorTransform")) {
                DrawingMLEGColorTransform colorTransform = (DrawingMLEGColorTransform)((ElementHandler<DrawingMLEGColorTransform>)eh).getObject();
                // Outside picture imports, each transform is appended to the model, keeping the
                // order in which the transforms appeared.
                object.addColorTransform(colorTransform);
                
            }
        }
    }

    @Override
    public final void start(String uri, Attributes al) {
        super.start(uri, al);
        object = new DrawingMLCTSRgbColor();
        if (al.getValue("val") != null) {
            String val = al.getValue("val");
            object.val = DrawingMLSTHexBinary3.parse(val);

        }
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
            colorFormat = new ColorContext();
            if (object.val != null) {
            	int value = object.val.value.toInt();
            	// R <-> B
            	value = (value & 0xFF00) | ((value & 0xFF0000) >> 16) | ((value & 0xFF) << 16);
            	// For 0x123456 the swap gives 0x3400 | 0x12 | 0x560000 = 0x563412, with green kept
            	// in place. Any bits above the low 24 are dropped by the masks.
            	MSOColor color = new MSOColor(value);
            	colorFormat.color = color;

            }
            
        }
    }
}
