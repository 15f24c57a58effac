package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * A preset or custom dash.
 */
public class DrawingMLEGLineDashProperties extends DrawingMLObject {
    public DrawingMLObject object;
}
