package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_Path2DMoveTo; fields as its importer fills them.
 */
public class DrawingMLCTPath2DMoveTo extends DrawingMLObject {
    public DrawingMLCTAdjPoint2D pt;
}
