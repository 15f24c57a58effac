package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element EG_Effect; fields as its importer fills them.
 */
public class DrawingMLEGEffect extends DrawingMLObject {
    public DrawingMLObject object;
}
