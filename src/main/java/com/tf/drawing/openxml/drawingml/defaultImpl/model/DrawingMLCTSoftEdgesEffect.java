package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

/**
 * The DrawingML element CT_SoftEdgesEffect; fields as its importer fills them.
 */
public class DrawingMLCTSoftEdgesEffect extends DrawingMLObject {
    public DrawingMLSTPositiveCoordinate rad;
}
