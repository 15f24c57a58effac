package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_InverseGammaTransform; fields as its importer fills them.
 */
public class DrawingMLCTInverseGammaTransform extends DrawingMLObject {
}
