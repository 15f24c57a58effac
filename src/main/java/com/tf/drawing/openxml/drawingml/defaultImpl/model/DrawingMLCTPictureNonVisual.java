package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_PictureNonVisual; fields as its importer fills them.
 */
public class DrawingMLCTPictureNonVisual extends DrawingMLObject {
    public DrawingMLCTNonVisualDrawingProps cNvPr;
    public DrawingMLCTNonVisualPictureProperties cNvPicPr;

}
