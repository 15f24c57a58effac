package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element EG_TextBulletColor; fields as its importer fills them.
 */
public class DrawingMLEGTextBulletColor extends DrawingMLObject {
    public DrawingMLObject object;
}
