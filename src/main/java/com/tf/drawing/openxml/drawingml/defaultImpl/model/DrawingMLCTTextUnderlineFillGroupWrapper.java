package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_TextUnderlineFillGroupWrapper; fields as its importer fills them.
 */
public class DrawingMLCTTextUnderlineFillGroupWrapper extends DrawingMLObject {
    public DrawingMLEGFillProperties _EG_FillProperties;
}
