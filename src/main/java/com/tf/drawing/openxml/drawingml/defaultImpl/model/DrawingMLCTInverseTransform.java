package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_InverseTransform; fields as its importer fills them.
 */
public class DrawingMLCTInverseTransform extends DrawingMLObject {
}
