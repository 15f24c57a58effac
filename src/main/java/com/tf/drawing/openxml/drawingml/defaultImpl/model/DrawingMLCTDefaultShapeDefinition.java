package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_DefaultShapeDefinition; fields as its importer fills them.
 */
public class DrawingMLCTDefaultShapeDefinition extends DrawingMLObject {
    public DrawingMLCTShapeProperties spPr;
    public DrawingMLCTTextBodyProperties bodyPr;
    public DrawingMLCTTextListStyle lstStyle;
    public DrawingMLCTShapeStyle style;
    public DrawingMLCTOfficeArtExtensionList extLst;
}
