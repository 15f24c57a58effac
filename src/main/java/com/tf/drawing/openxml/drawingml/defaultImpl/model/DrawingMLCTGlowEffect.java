package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

/**
 * The DrawingML element CT_GlowEffect; fields as its importer fills them.
 */
public class DrawingMLCTGlowEffect extends DrawingMLObject {
    public DrawingMLEGColorChoice _EG_ColorChoice;
    public DrawingMLSTPositiveCoordinate rad;
}
