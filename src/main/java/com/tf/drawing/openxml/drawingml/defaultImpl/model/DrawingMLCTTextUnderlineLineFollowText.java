package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_TextUnderlineLineFollowText; fields as its importer fills them.
 */
public class DrawingMLCTTextUnderlineLineFollowText extends DrawingMLObject {
}
