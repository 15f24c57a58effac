package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_TextCharBullet; fields as its importer fills them.
 */
public class DrawingMLCTTextCharBullet extends DrawingMLObject {
    public String _char;
}
