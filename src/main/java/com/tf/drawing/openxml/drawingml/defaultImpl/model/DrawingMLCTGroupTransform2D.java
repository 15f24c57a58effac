package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

/**
 * The DrawingML element CT_GroupTransform2D; fields as its importer fills them.
 */
public class DrawingMLCTGroupTransform2D extends DrawingMLObject {
    public DrawingMLCTPoint2D off;
    public DrawingMLCTPositiveSize2D ext;
    public DrawingMLCTPoint2D chOff;
    public DrawingMLCTPositiveSize2D chExt;
    public DrawingMLSTAngle rot;
    public Boolean flipH;
    public Boolean flipV;
}
