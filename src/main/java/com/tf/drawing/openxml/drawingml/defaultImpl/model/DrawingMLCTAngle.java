package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

/**
 * An angle (a:hueOff and other angle transforms).
 */
public class DrawingMLCTAngle extends DrawingMLObject {
    public DrawingMLSTAngle val;
}
