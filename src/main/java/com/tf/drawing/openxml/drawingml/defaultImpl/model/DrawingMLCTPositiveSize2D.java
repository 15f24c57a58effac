package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_PositiveSize2D; fields as its importer fills them.
 */
public class DrawingMLCTPositiveSize2D extends DrawingMLObject {
}
