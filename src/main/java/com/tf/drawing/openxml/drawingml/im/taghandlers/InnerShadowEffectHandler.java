/*
 * Reads an inner shadow effect element. start parses blurRad, dist and dir into a
 * DrawingMLCTInnerShadowEffect and, under picture import, copies them into an
 * InnerShadowFormatContext. The only child accepted is one color choice, found by probing a
 * ColorChoiceHandler. When that child ends, picture import takes its color and alpha into the
 * format context, while other imports store its object in the model's _EG_ColorChoice.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.InnerShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInnerShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

public final class InnerShadowEffectHandler extends ElementHandler<DrawingMLCTInnerShadowEffect> {

    /**
     * The field is package-visible, so other classes in the package can read the picture result.
     * It stays null unless start ran under Type.PICTURE.
     */
    InnerShadowFormatContext innerShadowContext = null;

    /**
     * Limits the effect to its first color choice, so later ones get a null handler.
     */
    private boolean colorChoiceSeen = false;

    public InnerShadowEffectHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void notifyElementEnd(String name, ElementHandler childHandler) {

        boolean isColorChoice = name.equals("_EG_ColorChoice");

        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
            if (isColorChoice) {
                ColorChoiceHandler colorChoiceHandler = (ColorChoiceHandler) childHandler;
                innerShadowContext.innerShadowColor = colorChoiceHandler.pictureColor.toColor();
                // Alpha is rescaled from the 0 to 255 range into 0 to 1, so an alpha of 255 gives
                // 1.0 and 51 gives 0.2.
                innerShadowContext.alpha = colorChoiceHandler.pictureColor.getAlpha() / 255.0;
            }
        } else if (isColorChoice) {
            // Outside picture import the model keeps the color choice object itself rather than a
            // converted color.
            object._EG_ColorChoice = (DrawingMLEGColorChoice) childHandler.getObject();
        }
    }

    @Override
    public ElementHandler getNewHandler(String name) {
        ElementHandler result = null;

        // _EG_ColorChoice
        if (!colorChoiceSeen) {
            ColorChoiceHandler colorChoiceHandler = new ColorChoiceHandler(getContext());
            ElementHandler colorChoice = colorChoiceHandler.getHandler(name);
            if (colorChoice != null) {
                colorChoiceHandler.setParent(this);
                colorChoiceHandler.start("_EG_ColorChoice", null);
                colorChoiceSeen = true;
                result = colorChoice;
            }
        }

        return result;
    }

    @Override
    public void start(String uri, Attributes attr) {
        super.start(uri, attr);

        object = new DrawingMLCTInnerShadowEffect();
        String value = null;
        value = attr.getValue("blurRad");
        if (value != null) {
            object.blurRad = DrawingMLSTPositiveCoordinate.parse(value);
        }
        value = attr.getValue("dist");
        if (value != null) {
            object.dist = DrawingMLSTPositiveCoordinate.parse(value);
        }
        value = attr.getValue("dir");
        if (value != null) {
            object.dir = DrawingMLSTPositiveFixedAngle.parse(value);
        }

        // This runs after the attribute parsing above, because the format context copies its
        // values from the parsed model fields. Each value is copied only when present.
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
            innerShadowContext = new InnerShadowFormatContext();

            if (object.blurRad != null) {
                innerShadowContext.radius = object.blurRad.value;
            }

            if (object.dir != null) {
                // dir is unwrapped two levels, through the positive fixed angle and then its inner
                // value.
                innerShadowContext.dir = object.dir.value.value;
            }

            if (object.dist != null) {
                innerShadowContext.dist = object.dist.value;
            }
        }
    }
}
