package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_LineJoinBevel; fields as its importer fills them.
 */
public class DrawingMLCTLineJoinBevel extends DrawingMLObject {
}
