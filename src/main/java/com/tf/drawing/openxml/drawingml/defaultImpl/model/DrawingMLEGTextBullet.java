package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element EG_TextBullet; fields as its importer fills them.
 */
public class DrawingMLEGTextBullet extends DrawingMLObject {
    public DrawingMLObject object;
}
