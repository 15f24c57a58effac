/*
 * Parses the hex color in val, reorders its bytes and stores the result in the shared state as
 * fillColor, or as lineColor for the second color of a duotone.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;

import org.xml.sax.Attributes;

final class HexColorHandler extends BaseShapeHandler {

    public HexColorHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String tag, Attributes attributes) {
        if (attributes.getValue("val") != null) {
            DrawingMLSTHexBinary3 value = DrawingMLSTHexBinary3.parse(attributes.getValue("val"));
            int v = value.value.toInt();

            // The packed int puts the first hex byte in the low byte; example: val FF8000 gives v
            // 0xFF8000, b 0xFF, g 0x8000, r 0, so the result is 0x0080FF.
            int b = (v & 0xff0000) >> 16;
            int g = (v & 0xff00);
            int r = (v & 0xff) << 16;
            DrawingMLMSOColor out = new DrawingMLMSOColor(r | g | b);

            ShapeProperties state = getState();
            String name = getElementName();
            // Same duotone rule as the other color handlers: a second color under duotone becomes
            // lineColor.
            if (state.fillColor != null && name.equals("duotone"))
                state.lineColor = out;
            else
                state.fillColor = out;
        }
    }
}
