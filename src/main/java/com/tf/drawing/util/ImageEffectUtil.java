/*
 * Converts a shape's picture blip settings into a PictureStyle, and maps 0–100 percentages to
 * factors and offsets. extractImageEffects copies an effect into a PictureStyle field only when
 * that effect is defined or differs from its default. toFactor and toOffset turn a percentage into
 * a multiplier or offset, and the opacity and sharpness steps compute the inverse percentages.
 */
package com.tf.drawing.util;

import com.tf.common.imageutil.PictureStyle;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;

import java.text.DecimalFormat;

import juvu.awt.Color;

/**
 * Office Art Picture Style Blip Effect 처리
 * 
 * @see PictureStyle
 */
public final class ImageEffectUtil {

    private static final int POSITION_TL = 0;
    private static final int POSITION_T = 1;
    private static final int POSITION_TR = 2;
    private static final int POSITION_L = 3;
    private static final int POSITION_CTR = 4;
    private static final int POSITION_R = 5;
    private static final int POSITION_BL = 6;
    private static final int POSITION_B = 7;
    private static final int POSITION_BR = 8;

    /**
     * Clamps to 0–100, maps 0–50 linearly onto 0–1 and 51–99 onto 1–50 via 50/(100-value); 100
     * returns 100 rather than dividing by zero. Example: 25 gives 0.5, 75 gives 2.0.
     */
    public static double toFactor(int value) {
        value = clampPercent(value);
        if (value == 100)
            return 100;
        if (value <= 50)
            return value * 0.02;
        if (value > 50)
            return 50.0 / (100 - value);
        return 0;
    }

    /**
     * Any string not listed, including null, falls through to position 8, bottom-right.
     */
    public static int parsePosition(String parameter) {
        if ("tl".equals(parameter))
            return POSITION_TL;
        if ("t".equals(parameter))
            return POSITION_T;
        if ("tr".equals(parameter))
            return POSITION_TR;
        if ("l".equals(parameter))
            return POSITION_L;
        if ("ctr".equals(parameter))
            return POSITION_CTR;
        if ("r".equals(parameter))
            return POSITION_R;
        if ("bl".equals(parameter))
            return POSITION_BL;
        if ("b".equals(parameter))
            return POSITION_B;
        return POSITION_BR;
    }

    public static PictureStyle extractImageEffects(IShape shape) {
        PictureStyle result = new PictureStyle();
        BlipFormat blip = shape.getBlipFormat();

        // Cropping
        RatioBounds bounds = blip.getCropBounds();
        // Crop bounds are copied only when they differ from the blip default.
        if (!bounds.equals(blip.getDefaultValue(BlipFormat.cropBounds))) {
            result.setOffsetAndScale(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }

        // Transparent Color
        if (!blip.getObjectProperty(BlipFormat.transparentColor).equals(
                blip.getObjectDefaultValue(BlipFormat.transparentColor))) {
            // The transparent color is stored in the style's fillColor field.
            result.fillColor = (Color)blip.getObjectProperty(BlipFormat.transparentColor);
        }

        // Sharpness
        if (blip.isDefined_DoubleProperty(BlipFormat.sharpness)) {
            double value = blip.getDoubleProperty(BlipFormat.sharpness);
            // Inverse of toOffset: shifted to a percentage, rounded by the "#" pattern, then
            // clamped; 0.25 becomes 75.
            result.widthPercent = clampPercent(Integer.parseInt(new DecimalFormat("#").format(value * 100 + 50)));
        }

        // Opacity
        if (blip.isDefined_DoubleProperty(BlipFormat.opacity)) {
            double value = blip.getDoubleProperty(BlipFormat.opacity);
            // Inverse of toFactor: values up to 1 map to 0–50 (0.5 gives 25), larger ones to 100 -
            // 50/value (2.0 gives 75); stored in heightPercent.
            if (value <= 1) {
                value *= 50;
            } else {
                value = 100 - 50.0 / value;
            }
            result.heightPercent = clampPercent(Integer.parseInt(new DecimalFormat("#").format(value)));
        }

        // Gray Scale
        if (blip.getBooleanProperty(BlipFormat.grayscale)) {
            // A defined threshold sets noFill and keeps the threshold in scale; plain grayscale
            // sets only flipHorizontal.
            if (blip.isDefined_DoubleProperty(BlipFormat.threshold)) {
                double value = blip.getDoubleProperty(BlipFormat.threshold);
                result.noFill = true;
                result.scale = value;
            } else {
                result.flipHorizontal = true;
            }
        }

        // Duo Tone
        if (!blip.getObjectProperty(BlipFormat.duotoneColors).equals(
                blip.getObjectDefaultValue(BlipFormat.duotoneColors))) {
            // The first duotone color goes to lineColor and the second to shadowColor, both
            // resolved against the shape.
            MSOColor[] mc = blip.getDuotoneColors();
            Color fore = mc[0].toColor(shape);
            Color back = mc[1].toColor(shape);
            result.noLine = true;
            result.lineColor = fore;
            result.shadowColor = back;
        }
        return result;
    }

    /**
     * Maps a clamped 0–100 percentage onto -0.5 to 0.5, so 50 gives 0 and 75 gives 0.25.
     */
    public static double toOffset(int value) {
        value = clampPercent(value);
        return (value - 50) * 0.01;
    }

    private static int clampPercent(int value) {
        if (value < 0) {
            value = 0;
        } else if (value > 100) {
            value = 100;
        }
        return value;
    }
}
