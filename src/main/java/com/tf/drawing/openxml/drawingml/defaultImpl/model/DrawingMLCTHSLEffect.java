package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * The DrawingML element CT_HSLEffect; fields as its importer fills them.
 */
public class DrawingMLCTHSLEffect extends DrawingMLObject {
    public DrawingMLSTPositiveFixedAngle hue;
    public DrawingMLSTFixedPercentage sat;
    public DrawingMLSTFixedPercentage lum;
}
