package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * An angle between 0 and 360 degrees (a:hue).
 */
public class DrawingMLCTPositiveFixedAngle extends DrawingMLObject {
    public DrawingMLSTPositiveFixedAngle val;
}
