package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_GroupFillProperties; fields as its importer fills them.
 */
public class DrawingMLCTGroupFillProperties extends DrawingMLObject {
}
