package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_AlphaInverseEffect; fields as its importer fills them.
 */
public class DrawingMLCTAlphaInverseEffect extends DrawingMLObject {
    public DrawingMLEGColorChoice _EG_ColorChoice;
}
