/*
 * Holds a DrawingMLSTPercentage parsed from the same text; "12.5%" becomes 12500 through the float
 * path, rounded to the nearest thousandth of a percent.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_PositiveFixedPercentage: an ST_Percentage restricted in range.
 */
public class DrawingMLSTPositiveFixedPercentage implements Serializable {

    public DrawingMLSTPercentage value = null;

    public static DrawingMLSTPositiveFixedPercentage parse(String text) {
        DrawingMLSTPositiveFixedPercentage ret = new DrawingMLSTPositiveFixedPercentage();
        ret.value = DrawingMLSTPercentage.parse(text);
        return ret;
    }
}
