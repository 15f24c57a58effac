package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_ColorChangeEffect; fields as its importer fills them.
 */
public class DrawingMLCTColorChangeEffect extends DrawingMLObject {
    public DrawingMLCTColor clrFrom;
    public DrawingMLCTColor clrTo;
    public boolean useA;
}
