package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

/**
 * The DrawingML element CT_AlphaOutsetEffect; fields as its importer fills them.
 */
public class DrawingMLCTAlphaOutsetEffect extends DrawingMLObject {
    public DrawingMLSTCoordinate rad;
}
