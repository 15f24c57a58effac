package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

/**
 * The DrawingML element CT_BiLevelEffect; fields as its importer fills them.
 */
public class DrawingMLCTBiLevelEffect extends DrawingMLObject {
    public DrawingMLSTFixedPercentage bright;
    public DrawingMLSTFixedPercentage contrast;
    public DrawingMLSTPositiveFixedPercentage thresh;
}
