package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

/**
 * The DrawingML element CT_GeomRect; fields as its importer fills them.
 */
public class DrawingMLCTGeomRect extends DrawingMLObject {
    public DrawingMLSTAdjCoordinate l;
    public DrawingMLSTAdjCoordinate t;
    public DrawingMLSTAdjCoordinate r;
    public DrawingMLSTAdjCoordinate b;
}
