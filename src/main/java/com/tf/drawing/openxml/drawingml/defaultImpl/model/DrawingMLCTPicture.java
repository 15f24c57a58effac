package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_Picture; fields as its importer fills them.
 */
public class DrawingMLCTPicture extends DrawingMLObject {
    public AutoShape shape;
}
