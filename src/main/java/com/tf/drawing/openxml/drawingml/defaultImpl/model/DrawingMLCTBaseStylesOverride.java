package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_BaseStylesOverride; fields as its importer fills them.
 */
public class DrawingMLCTBaseStylesOverride extends DrawingMLObject {
    public DrawingMLCTColorScheme clrScheme;
    public DrawingMLCTFontScheme fontScheme;
    public DrawingMLCTStyleMatrix fmtScheme;
}
