package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_Point2D; fields as its importer fills them.
 */
public class DrawingMLCTPoint2D extends DrawingMLObject {
}
