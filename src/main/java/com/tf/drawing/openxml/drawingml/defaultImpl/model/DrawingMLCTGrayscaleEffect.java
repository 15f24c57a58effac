package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_GrayscaleEffect; fields as its importer fills them.
 */
public class DrawingMLCTGrayscaleEffect extends DrawingMLObject {
}
