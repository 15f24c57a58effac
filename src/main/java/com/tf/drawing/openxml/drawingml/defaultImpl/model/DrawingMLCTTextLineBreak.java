package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_TextLineBreak; fields as its importer fills them.
 */
public class DrawingMLCTTextLineBreak extends DrawingMLObject {
    public DrawingMLCTTextCharacterProperties rPr;
}
