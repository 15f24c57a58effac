package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_Point3D; fields as its importer fills them.
 */
public class DrawingMLCTPoint3D extends DrawingMLObject {
}
