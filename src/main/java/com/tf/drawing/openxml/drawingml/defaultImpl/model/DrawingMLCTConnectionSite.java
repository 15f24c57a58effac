package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;

/**
 * The DrawingML element CT_ConnectionSite; fields as its importer fills them.
 */
public class DrawingMLCTConnectionSite extends DrawingMLObject {
    public DrawingMLCTAdjPoint2D pos;
    public DrawingMLSTAdjAngle ang;
}
