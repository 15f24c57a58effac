package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

/**
 * The DrawingML element CT_GradientStop; fields as its importer fills them.
 */
public class DrawingMLCTGradientStop extends DrawingMLObject {
    public DrawingMLEGColorChoice _EG_ColorChoice;
    public DrawingMLSTPositiveFixedPercentage pos;
}
