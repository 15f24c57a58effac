package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_TextBlipBullet; fields as its importer fills them.
 */
public class DrawingMLCTTextBlipBullet extends DrawingMLObject {
    public DrawingMLCTBlip blip;
}
