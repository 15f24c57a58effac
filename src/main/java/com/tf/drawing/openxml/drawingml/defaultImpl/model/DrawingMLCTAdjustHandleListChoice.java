package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_AdjustHandleListChoice; fields as its importer fills them.
 */
public class DrawingMLCTAdjustHandleListChoice extends DrawingMLObject {
    public DrawingMLObject object;
}
