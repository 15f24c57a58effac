package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_EffectReference; fields as its importer fills them.
 */
public class DrawingMLCTEffectReference extends DrawingMLObject {
    public String ref;
}
