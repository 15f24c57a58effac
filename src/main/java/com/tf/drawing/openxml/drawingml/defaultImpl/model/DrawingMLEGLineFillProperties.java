package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The fill of a line: none, solid, gradient or pattern.
 */
public class DrawingMLEGLineFillProperties extends DrawingMLObject {
    public DrawingMLObject object;
}
