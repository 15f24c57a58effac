package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * The DrawingML element CT_TintEffect; fields as its importer fills them.
 */
public class DrawingMLCTTintEffect extends DrawingMLObject {
    public DrawingMLSTPositiveFixedAngle hue;
    public DrawingMLSTFixedPercentage amt;
}
