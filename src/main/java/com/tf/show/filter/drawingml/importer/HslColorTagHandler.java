/*
 * Converts the hue, saturation and luminance attributes into an RGB color and leaves it in the
 * shared state for the enclosing handler to consume.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.common.awt.ColorUtil;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import juvu.awt.Color;

import org.xml.sax.Attributes;

@SuppressWarnings("unchecked")
final class HslColorTagHandler extends BaseShapeHandler {

    public HslColorTagHandler(ThemeContentHandler ctx) {
        super(ctx, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes atts) {
        DrawingMLCTHslColor tag = new DrawingMLCTHslColor();

        if (atts.getValue("hue") != null)
            tag.hue = DrawingMLSTPositiveFixedAngle.parse(atts.getValue("hue"));

        if (atts.getValue("sat") != null)
            tag.sat = DrawingMLSTPercentage.parse(atts.getValue("sat"));

        if (atts.getValue("lum") != null)
            tag.lum = DrawingMLSTPercentage.parse(atts.getValue("lum"));

        // Hue is passed in degrees, and saturation and luminance as fractions. hslToRgb returns
        // three float components, which the float Color constructor takes as values between 0 and
        // 1.
        float[] rgb = ColorUtil.hslToRgb((float) tag.hue.value.toDegrees(), tag
                .sat.toFraction(), tag.lum.toFraction());

        final DrawingMLMSOColor msoColor = new DrawingMLMSOColor(new Color(rgb[0], rgb[1], rgb[2]));
        
        ShapeProperties props = getState();
        
        // process hslClr tag
        String elementName = getElementName();
        // Under duotone, the first color goes to fillColor, and a second color that arrives while
        // fillColor is still set goes to lineColor. Everywhere else, each color overwrites
        // fillColor.
        if (props.fillColor != null && elementName.equals("duotone")) {
            props.lineColor = msoColor;
        } else {
            props.fillColor = msoColor;
        }
    }
}
