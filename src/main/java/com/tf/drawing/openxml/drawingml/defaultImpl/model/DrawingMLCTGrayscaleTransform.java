package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_GrayscaleTransform; fields as its importer fills them.
 */
public class DrawingMLCTGrayscaleTransform extends DrawingMLObject {
}
