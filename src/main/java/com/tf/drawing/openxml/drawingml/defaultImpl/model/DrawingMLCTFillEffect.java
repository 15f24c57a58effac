package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_FillEffect; fields as its importer fills them.
 */
public class DrawingMLCTFillEffect extends DrawingMLObject {
    public DrawingMLEGFillProperties _EG_FillProperties;
}
