package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

/**
 * The DrawingML element CT_BlurEffect; fields as its importer fills them.
 */
public class DrawingMLCTBlurEffect extends DrawingMLObject {
    public DrawingMLSTPositiveCoordinate rad;
    public boolean grow;
}
