/*
 * Models a colour whose value uses the three-byte hex type, plus the colour transforms appended to
 * it in order.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;
import java.util.ArrayList;

/**
 * a:srgbClr.
 */
public class DrawingMLCTSRgbColor extends DrawingMLObject {
    public DrawingMLSTHexBinary3 val;
    /**
     * Starts empty for each instance, so callers can add without a null check.
     */
    public ArrayList<DrawingMLEGColorTransform> _EG_ColorTransforms = new ArrayList<DrawingMLEGColorTransform>();

    /**
     * Appends at the end; insertion order is kept, and duplicates are not filtered.
     */
    public final void addColorTransform(DrawingMLEGColorTransform transform) {
        _EG_ColorTransforms.add(transform);
    }
}
