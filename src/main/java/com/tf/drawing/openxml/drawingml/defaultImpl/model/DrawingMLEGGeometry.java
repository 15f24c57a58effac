package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element EG_Geometry; fields as its importer fills them.
 */
public class DrawingMLEGGeometry extends DrawingMLObject {
    public DrawingMLObject object;
}
