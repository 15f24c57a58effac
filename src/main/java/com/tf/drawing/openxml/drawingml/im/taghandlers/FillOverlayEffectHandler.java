/*
 * Reads a fill overlay effect in one of two modes, chosen by the import context type. Outside
 * picture import it records the blend attribute and stores the single fill property group in the
 * model. In picture import it instead copies the fill's color into a ShadowFormatContext created
 * by start. Only the first child that FillHandler accepts is used. start must run before any child
 * ends, since both modes write into objects it creates.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillOverlayEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import java.util.List;

import org.xml.sax.Attributes;

/**
 * CT_FillOverlayEffect
 * 
 */
public final class FillOverlayEffectHandler 
        extends ElementHandler<DrawingMLCTFillOverlayEffect> {

    /**
     * ShadowFormatContext
     */
    ShadowFormatContext shadowContext = null;
    
    /**
     * Lets only the first fill group through; any later fill child gets null.
     */
    private boolean fillStarted = false;
    
    public FillOverlayEffectHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String prefixedName) {
        if (fillStarted == false) {
            FillHandler fillHandler = new FillHandler(getContext());
            ElementHandler<?> nExtHandler = fillHandler.getHandler(prefixedName);
            if (nExtHandler != null) {
                fillHandler.setParent(this);
                // The FillHandler is set as parent and started under the group name that
                // notifyElementEnd matches. The handler it returned is the one that receives the
                // element.
                fillHandler.start("_EG_FillProperties", null);
                fillStarted = true;
                return nExtHandler;
            }
        }
        
        return null;
    }

    @Override
    public final void notifyElementEnd(String prefixedName, ElementHandler childHandler) {
        Type contextType = getContext().type;       
        if (contextType == Type.PICTURE) {
            if (prefixedName.equals("_EG_FillProperties")) {
                FillHandler fillHandler = (FillHandler) childHandler;
                FillFormatContext fillFormat = fillHandler.fillFormat;
                List<GradientColorElement> shadowGradClrs = fillFormat.gradClrs;
                // With no gradient stop list, the solid fillColor is used. If that is null too,
                // shadowColor is left as it was.
                if (shadowGradClrs == null) {
                    DrawingMLMSOColor color = fillFormat.fillColor;
                    if (color != null) {
                        shadowContext.shadowColor = color;
                    }
                } else {
                    // Gradient colors: the first stop becomes the shadow color
                    MSOColor obj = shadowGradClrs.get(0).color;
                    DrawingMLMSOColor color;
                    
                    // Stop colors are typed as MSOColor. One that is not already a
                    // DrawingMLMSOColor is wrapped to fit shadowColor's type, so a plain MSOColor
                    // stop becomes new DrawingMLMSOColor(stop).
                    if (!(obj instanceof DrawingMLMSOColor)) {
                        color = new DrawingMLMSOColor(obj);
                    } else {
                        color = (DrawingMLMSOColor) obj;
                    }
                    
                    shadowContext.shadowColor = color;
                }
            }
        } else {
            // Outside picture import, the fill group's model is stored as is and no shadow context
            // exists.
            if (prefixedName.equals("_EG_FillProperties")) {
                object._EG_FillProperties = (DrawingMLEGFillProperties) childHandler.getObject();
            }
        }
    }

    @Override
    public final void start(String prefixedName, Attributes atts) {
        super.start(prefixedName, atts);
        object = new DrawingMLCTFillOverlayEffect();
        // getValue is called on atts unguarded, so this handler must be started with real
        // attributes, not null.
        String attr = atts.getValue("blend");
        if (attr != null) {
            object.blend = attr;
        }
        
        // Picture
        if (getContext().type == Type.PICTURE) {
            shadowContext = new ShadowFormatContext();
        }
    }
}
