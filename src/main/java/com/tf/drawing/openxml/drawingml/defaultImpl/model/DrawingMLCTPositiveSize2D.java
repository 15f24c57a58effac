package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.*;

/**
 * The DrawingML element CT_PositiveSize2D; fields as its importer fills them.
 */
public class DrawingMLCTPositiveSize2D extends DrawingMLObject {
    public DrawingMLSTPositiveCoordinate cx;
    public DrawingMLSTPositiveCoordinate cy;

}
