package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_TextUnderlineFillFollowText; fields as its importer fills them.
 */
public class DrawingMLCTTextUnderlineFillFollowText extends DrawingMLObject {
}
