package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_ColorSchemeAndMapping; fields as its importer fills them.
 */
public class DrawingMLCTColorSchemeAndMapping extends DrawingMLObject {
    public DrawingMLCTColorScheme clrScheme;
    public DrawingMLCTColorMapping clrMap;
}
