package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_BlendEffect; fields as its importer fills them.
 */
public class DrawingMLCTBlendEffect extends DrawingMLObject {
    public DrawingMLCTEffectContainer cont;
    public String blend;
}
