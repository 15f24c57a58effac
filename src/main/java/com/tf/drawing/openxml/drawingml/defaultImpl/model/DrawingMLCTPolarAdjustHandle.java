package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.*;

/**
 * The DrawingML element CT_PolarAdjustHandle; fields as its importer fills them.
 */
public class DrawingMLCTPolarAdjustHandle extends DrawingMLObject {
    public DrawingMLCTAdjPoint2D pos;
    public String gdRefR;
    public DrawingMLSTAdjCoordinate minR;
    public DrawingMLSTAdjCoordinate maxR;
    public String gdRefAng;
    public DrawingMLSTAdjAngle minAng;
    public DrawingMLSTAdjAngle maxAng;

}
