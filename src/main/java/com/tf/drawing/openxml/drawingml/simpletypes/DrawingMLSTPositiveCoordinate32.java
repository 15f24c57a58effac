/*
 * Trims and parses with Integer.parseInt, so " 9525 " gives 9525; values past the int range or
 * with a decimal point throw NumberFormatException.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_PositiveCoordinate32: a non-negative length in EMUs that fits 32 bits.
 */
public class DrawingMLSTPositiveCoordinate32 implements Serializable {

    public Integer value = null;

    public static DrawingMLSTPositiveCoordinate32 parse(String text) {
        DrawingMLSTPositiveCoordinate32 ret = new DrawingMLSTPositiveCoordinate32();
        ret.value = Integer.parseInt(text.trim());
        return ret;
    }
}
