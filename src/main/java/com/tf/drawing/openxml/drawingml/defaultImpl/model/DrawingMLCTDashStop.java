package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

/**
 * The DrawingML element CT_DashStop; fields as its importer fills them.
 */
public class DrawingMLCTDashStop extends DrawingMLObject {
    public DrawingMLSTPositivePercentage d;
    public DrawingMLSTPositivePercentage sp;
}
