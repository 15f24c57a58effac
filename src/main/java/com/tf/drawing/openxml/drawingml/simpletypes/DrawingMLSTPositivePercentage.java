/*
 * Delegates to DrawingMLSTPercentage.parse, so "150%" and "150000" both give 150000, and
 * toFraction on value then returns 1.5.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_PositivePercentage: an ST_Percentage restricted in range.
 */
public class DrawingMLSTPositivePercentage implements Serializable {

    public DrawingMLSTPercentage value = null;

    public static DrawingMLSTPositivePercentage parse(String text) {
        DrawingMLSTPositivePercentage ret = new DrawingMLSTPositivePercentage();
        ret.value = DrawingMLSTPercentage.parse(text);
        return ret;
    }
}
