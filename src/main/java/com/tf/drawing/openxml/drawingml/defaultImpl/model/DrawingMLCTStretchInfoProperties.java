package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:stretch of a picture fill.
 */
public class DrawingMLCTStretchInfoProperties extends DrawingMLObject {
    public DrawingMLCTRelativeRect fillRect;
}
