package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element EG_TextBulletTypeface; fields as its importer fills them.
 */
public class DrawingMLEGTextBulletTypeface extends DrawingMLObject {
    public DrawingMLObject object;
}
