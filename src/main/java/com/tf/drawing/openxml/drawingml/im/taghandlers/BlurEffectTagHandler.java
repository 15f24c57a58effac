/*
 * Builds a DrawingMLCTBlurEffect from a blur element's attributes, parsing rad as a positive
 * coordinate and grow with stringToBoolean.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlurEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

public final class BlurEffectTagHandler extends ElementHandler<DrawingMLCTBlurEffect> {

    public BlurEffectTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String str, Attributes attributes) {
        super.start(str, attributes);
        // Each start makes a new model, so values from an earlier element never carry over.
        object = new DrawingMLCTBlurEffect();

        String tmpAttributeValue = null;

        // Each attribute is converted only when present; an absent one leaves the new object's
        // default.
        tmpAttributeValue = attributes.getValue("rad");
        if (tmpAttributeValue != null) {
            object.rad = (DrawingMLSTPositiveCoordinate.parse(attributes.getValue("rad")));
        }
        tmpAttributeValue = attributes.getValue("grow");
        if (tmpAttributeValue != null) {
            object.grow = (stringToBoolean(attributes.getValue("grow")));
        }
    }
}
