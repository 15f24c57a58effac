package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_ComplementTransform; fields as its importer fills them.
 */
public class DrawingMLCTComplementTransform extends DrawingMLObject {
}
