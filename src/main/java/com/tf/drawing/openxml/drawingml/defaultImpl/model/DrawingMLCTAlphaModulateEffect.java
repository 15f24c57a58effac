package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_AlphaModulateEffect; fields as its importer fills them.
 */
public class DrawingMLCTAlphaModulateEffect extends DrawingMLObject {
    public DrawingMLCTEffectContainer cont;
}
