package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.*;

/**
 * The DrawingML element CT_Point3D; fields as its importer fills them.
 */
public class DrawingMLCTPoint3D extends DrawingMLObject {
    public DrawingMLSTCoordinate x;
    public DrawingMLSTCoordinate y;
    public DrawingMLSTCoordinate z;

}
