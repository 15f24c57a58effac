package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

/**
 * The DrawingML element CT_XYAdjustHandle; fields as its importer fills them.
 */
public class DrawingMLCTXYAdjustHandle extends DrawingMLObject {
    public DrawingMLCTAdjPoint2D pos;
    public String gdRefX;
    public DrawingMLSTAdjCoordinate minX;
    public DrawingMLSTAdjCoordinate maxX;
    public String gdRefY;
    public DrawingMLSTAdjCoordinate minY;
    public DrawingMLSTAdjCoordinate maxY;
}
