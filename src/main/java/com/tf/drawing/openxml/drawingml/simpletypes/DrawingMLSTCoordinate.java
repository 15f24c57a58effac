/*
 * Parses trimmed text with Long.parseLong into value, so " 914400 " gives 914400 and non-numeric
 * text throws NumberFormatException.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_Coordinate: a length in EMUs.
 */
public class DrawingMLSTCoordinate implements Serializable {

    public Long value = null;

    public static DrawingMLSTCoordinate parse(String text) {
        DrawingMLSTCoordinate ret = new DrawingMLSTCoordinate();
        ret.value = Long.parseLong(text.trim());
        return ret;
    }
}
