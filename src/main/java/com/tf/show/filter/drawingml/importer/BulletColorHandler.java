/*
 * Collects the bullet color between start and end. The start clears any leftover fill color, and a
 * nested element may set fillColor. The end merges that color with pending color operations into
 * the paragraph's bullet color and turns the bullet color flag on.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;

import org.xml.sax.Attributes;

/**
 * buClr: the bullet color, read from its color child.
 */
final class BulletColorHandler extends BaseShapeHandler {

    public BulletColorHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        // Clearing first means the end sees only a color read inside this element.
        getState().fillColor = null;
    }

    @Override
    public final void endElement(String name) {
        SimpleAttributeSet paragraphAttrs = getState().paragraphAttributes;
        if (paragraphAttrs != null && getState().fillColor != null) {
            TextAttributes.setBulletColorOn(paragraphAttrs, true);
            TextAttributes.setBulletColor(paragraphAttrs, ShapeProperties.mergeColor(getState().fillColor, getState().groupColorOperation));
        }
        // Cleared unconditionally so the next color element starts with no color and no modifiers.
        getState().groupColorOperation = null;
        getState().fillColor = null;
    }
}
