package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element EG_TextUnderlineLine; fields as its importer fills them.
 */
public class DrawingMLEGTextUnderlineLine extends DrawingMLObject {
    public DrawingMLObject object;
}
