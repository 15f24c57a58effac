package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * One of the colour elements (srgbClr, schemeClr, scrgbClr, hslClr, sysClr, prstClr).
 */
public class DrawingMLEGColorChoice extends DrawingMLObject {
    public DrawingMLObject object;
}
