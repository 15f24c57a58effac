package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_TextBulletTypefaceFollowText; fields as its importer fills them.
 */
public class DrawingMLCTTextBulletTypefaceFollowText extends DrawingMLObject {
}
