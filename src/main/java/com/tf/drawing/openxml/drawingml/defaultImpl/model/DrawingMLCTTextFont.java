package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:latin, a:ea, a:cs and the like.
 */
public class DrawingMLCTTextFont extends DrawingMLObject {
    public String typeface;
    public String panose;
    public Byte pitchFamily;
    public Byte charset;
}
