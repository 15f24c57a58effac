/*
 * Builds the model for a glow effect element. start reads the optional rad attribute into a new
 * glow object. getNewHandler passes the first color child to a ColorChoiceHandler, and
 * notifyElementEnd gets that chooser back under the name "_EG_ColorChoice". In picture import mode
 * the radius and the chosen color go into a GlowFormatContext, and the model's color field is left
 * unset. In other modes the color choice object is stored on the glow model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.GlowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGlowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

public final class GlowEffectHandler extends ElementHandler<DrawingMLCTGlowEffect> {

    /**
     * Created by start in picture mode; in other modes it stays null and notifyElementEnd does not
     * touch it.
     */
    GlowFormatContext glowContext; // Picture Context

    public GlowEffectHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * Set once a color child has been matched, so any later color child of the same glow gets no
     * handler.
     */
    private boolean colorChoiceDone = false;

    @Override
    public final ElementHandler getNewHandler(String name) {
        if (!colorChoiceDone) {
            ColorChoiceHandler colorChoiceHandler = new ColorChoiceHandler(getContext());
            ElementHandler colorHandler = colorChoiceHandler.getHandler(name);

            if (colorHandler != null) {
                colorChoiceHandler.setParent(this);
                // The chooser is started under the group name with this handler as parent, so
                // notifyElementEnd sees "_EG_ColorChoice" and gets the ColorChoiceHandler, not the
                // inner color handler.
                colorChoiceHandler.start("_EG_ColorChoice", null);

                colorChoiceDone = true;
                return colorHandler;
            }
        }

        return null;
    }

    @Override
    public final void notifyElementEnd(String name, ElementHandler handler) {
        // Picture
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
            if (name.equals("_EG_ColorChoice")) {
                ColorChoiceHandler colorChoiceHandler = (ColorChoiceHandler)handler;
                glowContext.glowColor = colorChoiceHandler.pictureColor.toColor();
                // The alpha is divided by 255d, so an alpha of 255 gives 1.0 and 128 gives about
                // 0.502.
                glowContext.alpha = colorChoiceHandler.pictureColor.getAlpha() / 255d;
            }
        } else {
            if (name.equals("_EG_ColorChoice")) {
                object._EG_ColorChoice = (DrawingMLEGColorChoice)handler.getObject();
            }
        }
    }

    @Override
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);

        object = new DrawingMLCTGlowEffect();

        String rad = attributes.getValue("rad");
        if (rad != null) {
            object.rad = DrawingMLSTPositiveCoordinate.parse(rad);
        }

        // Picture
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) { 
            // init glow context
            glowContext = new GlowFormatContext();
            // The radius is copied only when rad was present and parsed; otherwise the context
            // keeps whatever value it was created with.
            if (object.rad != null) {
                glowContext.radius = object.rad.value;
            }
        }

    }
}
