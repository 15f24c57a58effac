package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element EG_TextUnderlineFill; fields as its importer fills them.
 */
public class DrawingMLEGTextUnderlineFill extends DrawingMLObject {
    public DrawingMLObject object;
}
