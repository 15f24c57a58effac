package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_Path2DChoice; fields as its importer fills them.
 */
public class DrawingMLCTPath2DChoice extends DrawingMLObject {
    public DrawingMLObject object;
}
