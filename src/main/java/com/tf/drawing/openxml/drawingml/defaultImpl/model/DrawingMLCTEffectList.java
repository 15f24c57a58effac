package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:effectLst; the outer shadow is the one the engine draws.
 */
public class DrawingMLCTEffectList extends DrawingMLObject {
    public DrawingMLCTOuterShadowEffect outerShdw;
}
