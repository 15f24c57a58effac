package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_TextSpacing; fields as its importer fills them.
 */
public class DrawingMLCTTextSpacing extends DrawingMLObject {
    public DrawingMLObject object;
}
