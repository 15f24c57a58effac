package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element EG_LineJoinProperties; fields as its importer fills them.
 */
public class DrawingMLEGLineJoinProperties extends DrawingMLObject {
    public Object object;
}
