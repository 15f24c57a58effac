package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_Path2DLineTo; fields as its importer fills them.
 */
public class DrawingMLCTPath2DLineTo extends DrawingMLObject {
    public DrawingMLCTAdjPoint2D pt;
}
