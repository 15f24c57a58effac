/*
 * Stores a color as hue, saturation and luminance values plus the color transforms that follow it.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;
import java.util.ArrayList;

/**
 * a:hslClr.
 */
public class DrawingMLCTHslColor extends DrawingMLObject {
    public DrawingMLSTPositiveFixedAngle hue;
    public DrawingMLSTPercentage sat;
    public DrawingMLSTPercentage lum;
    /**
     * Starts empty; addColorTransform appends, so entries keep the order of the calls and
     * duplicates are kept.
     */
    public ArrayList<DrawingMLEGColorTransform> _EG_ColorTransforms = new ArrayList<DrawingMLEGColorTransform>();

    public final void addColorTransform(DrawingMLEGColorTransform transform) {
        _EG_ColorTransforms.add(transform);
    }
}
