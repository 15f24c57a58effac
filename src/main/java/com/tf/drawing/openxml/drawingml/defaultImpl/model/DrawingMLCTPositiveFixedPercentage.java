package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

/**
 * A percentage between 0% and 100% (a:tint, a:shade, a:alpha).
 */
public class DrawingMLCTPositiveFixedPercentage extends DrawingMLObject {
    public DrawingMLSTPositiveFixedPercentage val;
}
