package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element EG_FillModeProperties; fields as its importer fills them.
 */
public class DrawingMLEGFillModeProperties extends DrawingMLObject {
    public DrawingMLObject object;
}
