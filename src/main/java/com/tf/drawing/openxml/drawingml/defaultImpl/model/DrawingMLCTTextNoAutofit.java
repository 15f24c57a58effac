package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_TextNoAutofit; fields as its importer fills them.
 */
public class DrawingMLCTTextNoAutofit extends DrawingMLObject {
}
