package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;

/**
 * A percentage between -100% and 100% (a:alphaOff, a:alphaMod).
 */
public class DrawingMLCTFixedPercentage extends DrawingMLObject {
    public DrawingMLSTFixedPercentage val;
}
