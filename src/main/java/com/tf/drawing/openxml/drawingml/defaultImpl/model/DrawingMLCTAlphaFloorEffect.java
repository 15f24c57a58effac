package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_AlphaFloorEffect; fields as its importer fills them.
 */
public class DrawingMLCTAlphaFloorEffect extends DrawingMLObject {
}
