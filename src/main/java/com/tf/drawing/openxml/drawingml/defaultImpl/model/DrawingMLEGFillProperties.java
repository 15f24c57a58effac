package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element EG_FillProperties; fields as its importer fills them.
 */
public class DrawingMLEGFillProperties extends DrawingMLObject {
    public Object object;
    public DrawingMLEGLineFillProperties _EG_LineFillProperties;
}
