package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_LineJoinRound; fields as its importer fills them.
 */
public class DrawingMLCTLineJoinRound extends DrawingMLObject {
}
