package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element EG_Text3D; fields as its importer fills them.
 */
public class DrawingMLEGText3D extends DrawingMLObject {
    public DrawingMLObject object;
}
