/*
 * Handles a lum element in two roles, chosen by getElementName. Under blip, cont or effectDag it
 * reads bright and contrast and sets two values on the state's blip format. Anywhere else it turns
 * val into a luminance operation on the current line or fill color.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLuminanceEffect;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.util.ImageEffectUtil;

import org.xml.sax.Attributes;

/**
 * It handles '<a:lum>' tag: the luminance effect of a blip (bright and contrast)
 * or the luminance operation of a color.
 */
final class LuminanceHandler extends BaseShapeHandler {

    public LuminanceHandler(ThemeContentHandler contentHandler) {
        super(contentHandler, new String[0]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void startElement(String name, Attributes attributes) {
        String elemName = getElementName();
        if (elemName.equals("blip") || elemName.equals("cont") || elemName.equals("effectDag")) {
            // When a bright or contrast attribute is present, getState().blipFormat must be
            // non-null, or the setter call below throws NullPointerException.
            BlipFormat blipFmt = getState().blipFormat;

            DrawingMLCTLuminanceEffect luminanceEffect = new DrawingMLCTLuminanceEffect();
            if (attributes.getValue("bright") != null) {
                luminanceEffect.bright = DrawingMLSTFixedPercentage.parse(attributes.getValue("bright"));
            }

            if (attributes.getValue("contrast") != null) {
                luminanceEffect.contrast = DrawingMLSTFixedPercentage.parse(attributes.getValue("contrast"));
            }

            // Bright
            DrawingMLSTFixedPercentage drawingMLSTFixedPercentage = luminanceEffect.bright;
            if (drawingMLSTFixedPercentage != null) {
                // This maps the fixed percentage from -1..1 onto 0..100. Bright 50000 (0.5) gives
                // (0.5 + 1) / 2 * 100 = 75, and 0 gives 50; the int cast truncates any fraction.
                int offset = (int) ((drawingMLSTFixedPercentage.value.toFraction() + 1f) / 2f * 100f);
                blipFmt.setSharpness(ImageEffectUtil.toOffset(offset));
            }

            // Contrast
            drawingMLSTFixedPercentage = luminanceEffect.contrast;
            if (drawingMLSTFixedPercentage != null) {
                // Contrast uses the same -1..1 to 0..100 mapping, so -100000 (-1.0) gives 0 and
                // 100000 gives 100.
                int factor = (int) ((drawingMLSTFixedPercentage.value.toFraction() + 1f) / 2f * 100f);
                blipFmt.setOpacity(ImageEffectUtil.toFactor(factor));
            }
        } else {
            if (attributes.getValue("val") != null) {
                DrawingMLMSOColor fillColor;
                // A line color, when present, takes priority over the fill color.
                if (getState().lineColor != null) {
                    fillColor = getState().lineColor;
                } else {
                    fillColor = getState().fillColor;
                }

                DrawingMLSTPercentage drawingMLSTPercentage = DrawingMLSTPercentage.parse(attributes.getValue("val"));
                float lumMod = drawingMLSTPercentage.toFraction();

                // If neither color is set, the parsed val is discarded.
                if (fillColor != null) {
                    // The lumSet operation is added to a deep copy of the color's existing group,
                    // or to a new group if there is none. The result is then assigned back as the
                    // color's operation.
                    GroupColorOperation colorOperation = fillColor.colorOperation != null ? fillColor.colorOperation.deepCopy() : null;
                    if (colorOperation == null) {
                        colorOperation = new GroupColorOperation();
                    }

                    colorOperation.addOperation(ColorOperations.lumSet(lumMod));
                    fillColor.colorOperation = colorOperation;
                }
            }
        }
    }
}
