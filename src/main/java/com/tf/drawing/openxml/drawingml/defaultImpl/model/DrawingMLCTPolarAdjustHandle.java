package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_PolarAdjustHandle; fields as its importer fills them.
 */
public class DrawingMLCTPolarAdjustHandle extends DrawingMLObject {
}
