/*
 * Linear gradient angle and scaled flag.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * a:lin.
 */
public class DrawingMLCTLinearShadeProperties extends DrawingMLObject {
    public DrawingMLSTPositiveFixedAngle ang;
    /**
     * Boolean wrapper, so null means unset rather than false.
     */
    public Boolean scaled;
}
