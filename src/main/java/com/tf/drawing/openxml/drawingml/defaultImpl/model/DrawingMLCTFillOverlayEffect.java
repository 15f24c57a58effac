package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_FillOverlayEffect; fields as its importer fills them.
 */
public class DrawingMLCTFillOverlayEffect extends DrawingMLObject {
    public DrawingMLEGFillProperties _EG_FillProperties;
    public String blend;
}
