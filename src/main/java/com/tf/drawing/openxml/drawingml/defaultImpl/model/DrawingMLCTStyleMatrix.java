package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_StyleMatrix; fields as its importer fills them.
 */
public class DrawingMLCTStyleMatrix extends DrawingMLObject {
    public DrawingMLCTFillStyleList fillStyleLst;
    public DrawingMLCTLineStyleList lnStyleLst;
    public DrawingMLCTEffectStyleList effectStyleLst;
    public DrawingMLCTBackgroundFillStyleList bgFillStyleLst;
    public String name;
}
