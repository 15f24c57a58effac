package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_TextBulletColorFollowText; fields as its importer fills them.
 */
public class DrawingMLCTTextBulletColorFollowText extends DrawingMLObject {
}
