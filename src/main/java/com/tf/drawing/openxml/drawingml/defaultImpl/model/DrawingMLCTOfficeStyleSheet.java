package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_OfficeStyleSheet; fields as its importer fills them.
 */
public class DrawingMLCTOfficeStyleSheet extends DrawingMLObject {
    public String name;

    public DrawingMLCTOfficeArtExtensionList extLst;
    public DrawingMLCTBaseStyles themeElements;
    public DrawingMLCTColorSchemeList extraClrSchemeLst;
    public DrawingMLCTCustomColorList custClrLst;
    public DrawingMLCTObjectStyleDefaults objectDefaults;
}
