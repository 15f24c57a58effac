package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_BlipSequenceChoice; fields as its importer fills them.
 */
public class DrawingMLCTBlipSequenceChoice extends DrawingMLObject {
    public DrawingMLObject object;
}
