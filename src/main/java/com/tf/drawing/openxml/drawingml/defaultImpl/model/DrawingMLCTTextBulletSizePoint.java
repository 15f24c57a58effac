package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontSize;

/**
 * The DrawingML element CT_TextBulletSizePoint; fields as its importer fills them.
 */
public class DrawingMLCTTextBulletSizePoint extends DrawingMLObject {
    public DrawingMLSTTextFontSize val;
}
