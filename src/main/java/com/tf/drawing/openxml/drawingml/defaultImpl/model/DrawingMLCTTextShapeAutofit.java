package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_TextShapeAutofit; fields as its importer fills them.
 */
public class DrawingMLCTTextShapeAutofit extends DrawingMLObject {
}
