package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_AlphaCeilingEffect; fields as its importer fills them.
 */
public class DrawingMLCTAlphaCeilingEffect extends DrawingMLObject {
}
