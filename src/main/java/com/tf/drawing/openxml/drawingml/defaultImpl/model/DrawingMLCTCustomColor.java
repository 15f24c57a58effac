package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_CustomColor; fields as its importer fills them.
 */
public class DrawingMLCTCustomColor extends DrawingMLObject {
    public DrawingMLEGColorChoice _EG_ColorChoice;
    public String name;
}
