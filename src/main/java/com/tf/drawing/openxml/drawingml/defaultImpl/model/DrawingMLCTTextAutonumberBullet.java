package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextBulletStartAtNum;

/**
 * The DrawingML element CT_TextAutonumberBullet; fields as its importer fills them.
 */
public class DrawingMLCTTextAutonumberBullet extends DrawingMLObject {
    public String type;
    public DrawingMLSTTextBulletStartAtNum startAt;
}
