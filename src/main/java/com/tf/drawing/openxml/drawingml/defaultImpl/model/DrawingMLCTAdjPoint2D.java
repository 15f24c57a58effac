package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

/**
 * The DrawingML element CT_AdjPoint2D; fields as its importer fills them.
 */
public class DrawingMLCTAdjPoint2D extends DrawingMLObject {
    public DrawingMLSTAdjCoordinate x;
    public DrawingMLSTAdjCoordinate y;
}
