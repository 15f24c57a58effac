/*
 * Converts an off element's x and y from EMU to twips and writes them into the bounds that an
 * earlier handler left in the shared state; without those bounds the element is ignored.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;

import org.xml.sax.Attributes;

/**
 * off: the position of a shape, in EMU, kept in twips on the bounds that xfrm started.
 */
final class PositionHandler extends BaseShapeHandler {

    public PositionHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        FloatRectangularBounds bounds = getState().bounds;
        if (bounds == null) {
            return;
        }
        float x = 0;
        float y = 0;
        if (attrs.getValue("x") != null) {
            // The EMU integer is parsed as a long and then passed as a decimal string to the unit
            // conversion; a missing attribute writes 0 instead of keeping the old position.
            x = CSS2UnitValue.toTwips(Double.toString(Long.parseLong(attrs.getValue("x"))), CSS2UnitValue.Unit.emu);
        }
        if (attrs.getValue("y") != null) {
            y = CSS2UnitValue.toTwips(Double.toString(Long.parseLong(attrs.getValue("y"))), CSS2UnitValue.Unit.emu);
        }
        bounds.setX((double) x);
        bounds.setY((double) y);
    }
}
