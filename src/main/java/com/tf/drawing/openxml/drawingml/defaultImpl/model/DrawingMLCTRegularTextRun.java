package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_RegularTextRun; fields as its importer fills them.
 */
public class DrawingMLCTRegularTextRun extends DrawingMLObject {
    public DrawingMLCTTextCharacterProperties rPr;
    public String t;
}
