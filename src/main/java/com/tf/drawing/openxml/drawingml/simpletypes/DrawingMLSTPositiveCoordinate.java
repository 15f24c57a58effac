/*
 * Trims and parses the text as a long, so " 0 " gives 0; a negative number is parsed as given, and
 * non-integers throw NumberFormatException.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_PositiveCoordinate: a length in EMUs.
 */
public class DrawingMLSTPositiveCoordinate implements Serializable {

    public Long value = null;

    public static DrawingMLSTPositiveCoordinate parse(String text) {
        DrawingMLSTPositiveCoordinate ret = new DrawingMLSTPositiveCoordinate();
        ret.value = Long.parseLong(text.trim());
        return ret;
    }
}
