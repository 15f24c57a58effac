package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_Path2DClose; fields as its importer fills them.
 */
public class DrawingMLCTPath2DClose extends DrawingMLObject {
}
