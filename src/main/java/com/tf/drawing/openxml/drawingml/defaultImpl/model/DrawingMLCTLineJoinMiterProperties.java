package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

/**
 * The DrawingML element CT_LineJoinMiterProperties; fields as its importer fills them.
 */
public class DrawingMLCTLineJoinMiterProperties extends DrawingMLObject {
    public DrawingMLSTPositivePercentage lim;
}
