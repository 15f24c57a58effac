/*
 * Holds one default paragraph property set, one set for each list level from one to nine, and
 * extensions.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_TextListStyle; fields as its importer fills them.
 */
public class DrawingMLCTTextListStyle extends DrawingMLObject {
    /**
     * Any of these may be null when the importer did not set that level.
     */
    public DrawingMLCTTextParagraphProperties defPPr;
    /**
     * Nine separate fields rather than an array, so code that picks a level must map the level
     * number to the matching field itself.
     */
    public DrawingMLCTTextParagraphProperties lvl1pPr;
    public DrawingMLCTTextParagraphProperties lvl2pPr;
    public DrawingMLCTTextParagraphProperties lvl3pPr;
    public DrawingMLCTTextParagraphProperties lvl4pPr;
    public DrawingMLCTTextParagraphProperties lvl5pPr;
    public DrawingMLCTTextParagraphProperties lvl6pPr;
    public DrawingMLCTTextParagraphProperties lvl7pPr;
    public DrawingMLCTTextParagraphProperties lvl8pPr;
    public DrawingMLCTTextParagraphProperties lvl9pPr;
    public DrawingMLCTOfficeArtExtensionList extLst;
}
