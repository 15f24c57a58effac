package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.AutoShape;

/**
 * The DrawingML element CT_Picture; fields as its importer fills them.
 */
public class DrawingMLCTPicture extends DrawingMLObject {
    public DrawingMLCTBlipFillProperties blipFill;
    public DrawingMLCTPictureNonVisual nvPicPr;

    public AutoShape shape;
}
