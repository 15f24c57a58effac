package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_PatternFillProperties; fields as its importer fills them.
 */
public class DrawingMLCTPatternFillProperties extends DrawingMLObject {
    public DrawingMLCTColor fgClr;
    public DrawingMLCTColor bgClr;
    public String prst;
}
