package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The shading of a gradient: linear or path.
 */
public class DrawingMLEGShadeProperties extends DrawingMLObject {
    public DrawingMLObject object;
}
