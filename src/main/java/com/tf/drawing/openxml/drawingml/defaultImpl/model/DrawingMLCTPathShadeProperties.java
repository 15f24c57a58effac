package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:path of a gradient; path is 1 circle, 2 rect, 3 shape.
 */
public class DrawingMLCTPathShadeProperties extends DrawingMLObject {
    public int path;
    public DrawingMLCTRelativeRect fillToRect;
}
