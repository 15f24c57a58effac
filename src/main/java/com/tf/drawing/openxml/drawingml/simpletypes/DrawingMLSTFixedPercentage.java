/*
 * Delegates to DrawingMLSTPercentage.parse, so both "50000" and "50%" give an inner value of
 * 50000; the result is held, not unwrapped, in value.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_FixedPercentage: an ST_Percentage restricted in range.
 */
public class DrawingMLSTFixedPercentage implements Serializable {

    public DrawingMLSTPercentage value = null;

    public static DrawingMLSTFixedPercentage parse(String text) {
        DrawingMLSTFixedPercentage ret = new DrawingMLSTFixedPercentage();
        ret.value = DrawingMLSTPercentage.parse(text);
        return ret;
    }
}
