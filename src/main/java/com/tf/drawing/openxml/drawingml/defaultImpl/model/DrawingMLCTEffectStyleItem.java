/*
 * One theme effect style: effect properties plus optional 3-D scene and shape data, each null when
 * absent.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:effectStyle of a theme.
 */
public class DrawingMLCTEffectStyleItem extends DrawingMLObject {
    public DrawingMLEGEffectProperties _EG_EffectProperties;
    public DrawingMLCTScene3D scene3d;
    public DrawingMLCTShape3D sp3d;
}
