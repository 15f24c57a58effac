package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_AlphaBiLevelEffect; fields as its importer fills them.
 */
public class DrawingMLCTAlphaBiLevelEffect extends DrawingMLObject {
}
