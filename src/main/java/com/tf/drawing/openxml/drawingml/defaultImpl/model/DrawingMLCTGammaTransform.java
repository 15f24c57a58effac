package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_GammaTransform; fields as its importer fills them.
 */
public class DrawingMLCTGammaTransform extends DrawingMLObject {
}
