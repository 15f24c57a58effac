package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * An effect list or an effect DAG.
 */
public class DrawingMLEGEffectProperties extends DrawingMLObject {
    public DrawingMLObject object;
}
