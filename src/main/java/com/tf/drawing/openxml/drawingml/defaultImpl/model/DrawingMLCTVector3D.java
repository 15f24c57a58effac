package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

/**
 * The DrawingML element CT_Vector3D; fields as its importer fills them.
 */
public class DrawingMLCTVector3D extends DrawingMLObject {
    public DrawingMLSTCoordinate dx;
    public DrawingMLSTCoordinate dy;
    public DrawingMLSTCoordinate dz;
}
