package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_ColorReplaceEffect; fields as its importer fills them.
 */
public class DrawingMLCTColorReplaceEffect extends DrawingMLObject {
    public DrawingMLEGColorChoice _EG_ColorChoice;
}
