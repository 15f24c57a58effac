package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element EG_TextBulletSize; fields as its importer fills them.
 */
public class DrawingMLEGTextBulletSize extends DrawingMLObject {
    public DrawingMLObject object;
}
