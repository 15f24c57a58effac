package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_ShapeStyle; fields as its importer fills them.
 */
public class DrawingMLCTShapeStyle extends DrawingMLObject {
    public DrawingMLCTStyleMatrixReference lnRef;
    public DrawingMLCTStyleMatrixReference fillRef;
    public DrawingMLCTStyleMatrixReference effectRef;
    public DrawingMLCTFontReference fontRef;
}
