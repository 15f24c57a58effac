package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_TextNoBullet; fields as its importer fills them.
 */
public class DrawingMLCTTextNoBullet extends DrawingMLObject {
}
