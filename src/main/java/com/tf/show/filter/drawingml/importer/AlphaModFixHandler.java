/*
 * Reads the amt attribute of an alphaModFix element and, when the current state holds a fill
 * format, uses it as that fill's start opacity.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.FillFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateFixedEffect;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

/**
 * It handles '<a:alphaModFix>' tag.
 */
final class AlphaModFixHandler extends BaseShapeHandler {

    public AlphaModFixHandler(ThemeContentHandler contentHandler) {
        super(contentHandler, new String[0]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void startElement(String name, Attributes attributes) {
        DrawingMLCTAlphaModulateFixedEffect alphaModulateFixedEffect = new DrawingMLCTAlphaModulateFixedEffect();

        // A missing amt falls back to 100000, which is 100% in DrawingML's thousandths of a
        // percent; amt 50000 would likewise give a fraction of 0.5.
        alphaModulateFixedEffect.amt = DrawingMLSTPositivePercentage.parse(attributes.getValue("amt") != null
                ? attributes.getValue("amt")
                : "100000");

        FillFormat fillFormat = getState().fillFormat;
        // With no fill format in the state, the parsed value is dropped.
        if (fillFormat != null) {
            fillFormat.setStartOpacity(alphaModulateFixedEffect.amt.value.toFraction());
        }
    }
}
