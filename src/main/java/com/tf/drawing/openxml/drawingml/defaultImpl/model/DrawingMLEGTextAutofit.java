package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element EG_TextAutofit; fields as its importer fills them.
 */
public class DrawingMLEGTextAutofit extends DrawingMLObject {
    public DrawingMLObject object;
}
