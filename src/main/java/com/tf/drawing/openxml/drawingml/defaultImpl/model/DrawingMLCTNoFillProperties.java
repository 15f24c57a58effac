package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_NoFillProperties; fields as its importer fills them.
 */
public class DrawingMLCTNoFillProperties extends DrawingMLObject {
}
