package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

/**
 * The DrawingML element CT_Transform2D; fields as its importer fills them.
 */
public class DrawingMLCTTransform2D extends DrawingMLObject {
    public DrawingMLCTPoint2D off;
    public DrawingMLCTPositiveSize2D ext;
    public DrawingMLSTAngle rot;
    public Boolean flipH;
    public Boolean flipV;
}
