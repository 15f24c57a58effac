/*
 * Reads an HSL color element in one of two modes, chosen by the import context's type. Outside
 * picture import it fills a DrawingMLCTHslColor with hue, sat and lum, and appends each color
 * transform child to the model's list. In picture import it also creates a ColorContext and merges
 * each transform child's picture context into it. buildContext then converts the stored HSL values
 * to RGB and sets the result as that context's color. Transform children are recognised through a
 * ColorTransformHandler probe, with no limit on how many.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.common.awt.ColorUtil;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import juvu.awt.Color;

import org.xml.sax.Attributes;

public final class HslColorHandler extends ElementHandler<DrawingMLCTHslColor> {

    /**
     * pictureContext is set only when start ran under Type.PICTURE, and otherwise stays null.
     */
    private ColorContext pictureContext = null;

    public HslColorHandler(DrawingMLImportContext context) {
        super(context);
    }

    public ColorContext buildContext() {
        // This needs hue, sat and lum all parsed, because start only sets the attributes that are
        // present. The angle becomes a rotation ratio and the percentages become fractions before
        // ColorUtil.hslToRgb produces the three RGB floats.
        float[] rgb = ColorUtil.hslToRgb(object.hue.value.toRotationRatio(), object.sat.toFraction(),
                object.lum.toFraction());
        Color hslColor = new Color(rgb[0], rgb[1], rgb[2]);
        pictureContext.color = new MSOColor(hslColor);

        return pictureContext;
    }

    @Override
    public ElementHandler getNewHandler(String name) {

        ElementHandler result = null;

        // _EG_ColorTransform
        ColorTransformHandler colorTransformHandler = new ColorTransformHandler(getContext());
        // A fresh ColorTransformHandler is created on every call and is discarded when it does not
        // claim the name.
        ElementHandler colorTransForm = colorTransformHandler.getHandler(name);
        if (colorTransForm != null) {
            colorTransformHandler.setParent(this);
            colorTransformHandler.start("_EG_ColorTransform", null);
            result = colorTransForm;
        }

        return result;
    }

    @Override
    public void notifyElementEnd(String name, ElementHandler childHandler) {

        boolean isColorTransform = name.equals("_EG_ColorTransform");

        // In picture mode, transforms go only into pictureContext, and the model list is left
        // untouched.
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
            if (isColorTransform) {
                ColorTransformHandler colorTransformHandler = (ColorTransformHandler) childHandler;
                pictureContext.mergeFrom(colorTransformHandler.pictureContext);
            }
        } else if (isColorTransform)
            object._EG_ColorTransforms.add((DrawingMLEGColorTransform) childHandler.getObject());

    }

    @Override
    public void start(String uri, Attributes attr) {
        super.start(uri, attr);

        object = new DrawingMLCTHslColor();

        String value = null;
        value = attr.getValue("hue");
        if (value != null) {
            object.hue = DrawingMLSTPositiveFixedAngle.parse(value);
        }

        value = attr.getValue("sat");
        if (value != null) {
            object.sat = DrawingMLSTPercentage.parse(value);
        }

        value = attr.getValue("lum");
        if (value != null) {
            object.lum = DrawingMLSTPercentage.parse(value);
        }

        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
            pictureContext = new ColorContext();
        }

    }

}
