/*
 * Maps a schemeClr val to a ColorSchemeKey and stores, in the shared state, a color of type 8 that
 * holds the key's ordinal. An unknown name or a missing val leaves the state unchanged.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

/**
 * schemeClr: a theme color, kept as its ColorSchemeKey ordinal (color type 8) and resolved when drawn.
 */
final class SchemeColorHandler extends BaseShapeHandler {

    public SchemeColorHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        String val = attrs.getValue("val");
        if (val != null) {
            ColorSchemeKey key = ColorSchemeKey.fromName(val);
            if (key == null) {
                return;
            }
            DrawingMLMSOColor out = new DrawingMLMSOColor();
            out.type = 8;
            out.value = key.ordinal();
            ShapeProperties state = getState();
            // Under duotone, the first scheme color goes to fillColor, and a second one that
            // arrives while fillColor is still set goes to lineColor; in every other case
            // fillColor is overwritten.
            if (state.fillColor != null && getElementName().equals("duotone"))
                state.lineColor = out;
            else
                state.fillColor = out;
        }
    }
}
