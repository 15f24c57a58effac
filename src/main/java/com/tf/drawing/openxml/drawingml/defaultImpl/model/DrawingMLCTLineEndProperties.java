package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_LineEndProperties; fields as its importer fills them.
 */
public class DrawingMLCTLineEndProperties extends DrawingMLObject {
    public String type;
    public String w;
    public String len;
}
