package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The DrawingML element CT_TextParagraph; fields as its importer fills them.
 */
public class DrawingMLCTTextParagraph extends DrawingMLObject {
    public DrawingMLCTTextParagraphProperties pPr;
    public DrawingMLCTTextCharacterProperties endParaRPr;
    public ArrayList<DrawingMLEGTextRun> _EG_TextRuns = new ArrayList<DrawingMLEGTextRun>();
}
