package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_TextBulletSizeFollowText; fields as its importer fills them.
 */
public class DrawingMLCTTextBulletSizeFollowText extends DrawingMLObject {
}
