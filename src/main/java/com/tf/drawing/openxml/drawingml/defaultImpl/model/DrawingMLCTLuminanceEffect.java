package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;

/**
 * The DrawingML element CT_LuminanceEffect; fields as its importer fills them.
 */
public class DrawingMLCTLuminanceEffect extends DrawingMLObject {
    public DrawingMLSTFixedPercentage bright;
    public DrawingMLSTFixedPercentage contrast;
}
