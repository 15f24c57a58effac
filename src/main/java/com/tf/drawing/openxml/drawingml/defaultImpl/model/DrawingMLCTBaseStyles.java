package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_BaseStyles; fields as its importer fills them.
 */
public class DrawingMLCTBaseStyles extends DrawingMLObject {
    public DrawingMLCTColorScheme clrScheme;
    public DrawingMLCTFontScheme fontScheme;
    public DrawingMLCTStyleMatrix fmtScheme;
    public DrawingMLCTOfficeArtExtensionList extLst;
}
