/*
 * Parses an HSL effect element into a DrawingMLCTHSLEffect, reading attributes in start: hue as a
 * positive fixed angle, and sat and lum as fixed percentages.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHSLEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

public final class HslEffectHandler extends ElementHandler<DrawingMLCTHSLEffect> {

    public HslEffectHandler(DrawingMLImportContext context) {
        super(context);
    }

    public void start(String uri, Attributes attr) {
        super.start(uri, attr);

        object = new DrawingMLCTHSLEffect();
        // Each attribute is set only when present, so missing ones keep the model default.
        // getValue is called twice for each attribute that is present.
        if (attr.getValue("hue") != null) {
            object.hue = DrawingMLSTPositiveFixedAngle.parse(attr.getValue("hue"));
        }
        if (attr.getValue("sat") != null) {
            object.sat = DrawingMLSTFixedPercentage.parse(attr.getValue("sat"));
        }
        if (attr.getValue("lum") != null) {
            object.lum = DrawingMLSTFixedPercentage.parse(attr.getValue("lum"));
        }
    }

}
