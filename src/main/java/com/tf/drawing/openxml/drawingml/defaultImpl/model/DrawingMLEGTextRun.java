package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element EG_TextRun; fields as its importer fills them.
 */
public class DrawingMLEGTextRun extends DrawingMLObject {
    public DrawingMLObject object;
}
