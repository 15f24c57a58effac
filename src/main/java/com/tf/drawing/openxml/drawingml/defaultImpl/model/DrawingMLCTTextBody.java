package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The DrawingML element CT_TextBody; fields as its importer fills them.
 */
public class DrawingMLCTTextBody extends DrawingMLObject {
    public DrawingMLCTTextBodyProperties bodyPr;
    public DrawingMLCTTextListStyle lstStyle;
    public ArrayList<DrawingMLCTTextParagraph> ps = new ArrayList<DrawingMLCTTextParagraph>();
}
