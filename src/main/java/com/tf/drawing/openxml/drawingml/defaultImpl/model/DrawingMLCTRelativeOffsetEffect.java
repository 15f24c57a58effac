package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

/**
 * The DrawingML element CT_RelativeOffsetEffect; fields as its importer fills them.
 */
public class DrawingMLCTRelativeOffsetEffect extends DrawingMLObject {
    public DrawingMLSTPercentage tx;
    public DrawingMLSTPercentage ty;
}
