package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

/**
 * The DrawingML element CT_Path2DArcTo; fields as its importer fills them.
 */
public class DrawingMLCTPath2DArcTo extends DrawingMLObject {
    public DrawingMLSTAdjCoordinate wR;
    public DrawingMLSTAdjCoordinate hR;
    public DrawingMLSTAdjAngle stAng;
    public DrawingMLSTAdjAngle swAng;
}
