package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

/**
 * The DrawingML element CT_Bevel; fields as its importer fills them.
 */
public class DrawingMLCTBevel extends DrawingMLObject {
    public DrawingMLSTPositiveCoordinate w;
    public DrawingMLSTPositiveCoordinate h;
    public String prst;
}
