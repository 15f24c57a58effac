package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;

/**
 * The DrawingML element CT_TextTabStop; fields as its importer fills them.
 */
public class DrawingMLCTTextTabStop extends DrawingMLObject {
    public DrawingMLSTCoordinate32 pos;
    public String algn;
}
