package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_TextField; fields as its importer fills them.
 */
public class DrawingMLCTTextField extends DrawingMLObject {
    public String id;
    public String type;
    public DrawingMLCTTextCharacterProperties rPr;
    public DrawingMLCTTextParagraphProperties pPr;
    public String t;
}
