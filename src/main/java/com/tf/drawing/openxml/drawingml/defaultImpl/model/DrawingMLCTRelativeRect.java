package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

/**
 * A rectangle by its edges as percentages of the bounds.
 */
public class DrawingMLCTRelativeRect extends DrawingMLObject {
    public DrawingMLSTPercentage l;
    public DrawingMLSTPercentage t;
    public DrawingMLSTPercentage r;
    public DrawingMLSTPercentage b;
}
