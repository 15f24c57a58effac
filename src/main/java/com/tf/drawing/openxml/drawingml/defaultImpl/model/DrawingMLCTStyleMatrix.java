package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_StyleMatrix; fields as its importer fills them.
 */
public class DrawingMLCTStyleMatrix extends DrawingMLObject {
    public DrawingMLCTFillStyleList fillStyleLst;
    public DrawingMLObject lnStyleLst;
    public DrawingMLObject effectStyleLst;
    public DrawingMLObject bgFillStyleLst;
    public String name;
}
