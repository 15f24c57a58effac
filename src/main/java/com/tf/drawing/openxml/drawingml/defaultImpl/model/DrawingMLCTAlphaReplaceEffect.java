package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

/**
 * The DrawingML element CT_AlphaReplaceEffect; fields as its importer fills them.
 */
public class DrawingMLCTAlphaReplaceEffect extends DrawingMLObject {
    public DrawingMLSTPositiveFixedPercentage a;
}
