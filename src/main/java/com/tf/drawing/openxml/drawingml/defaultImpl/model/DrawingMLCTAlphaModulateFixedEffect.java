package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

/**
 * The DrawingML element CT_AlphaModulateFixedEffect; fields as its importer fills them.
 */
public class DrawingMLCTAlphaModulateFixedEffect extends DrawingMLObject {
    public DrawingMLSTPositivePercentage amt;
}
