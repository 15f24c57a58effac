package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextBulletSizePercent;

/**
 * The DrawingML element CT_TextBulletSizePercent; fields as its importer fills them.
 */
public class DrawingMLCTTextBulletSizePercent extends DrawingMLObject {
    public DrawingMLSTTextBulletSizePercent val;
}
