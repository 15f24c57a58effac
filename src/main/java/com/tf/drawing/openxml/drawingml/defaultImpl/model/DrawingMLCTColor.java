package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_Color; fields as its importer fills them.
 */
public class DrawingMLCTColor extends DrawingMLObject {
    public DrawingMLEGColorChoice _EG_ColorChoice;
}
