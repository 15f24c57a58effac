/*
 * Parses trimmed text with Integer.parseInt, so " 12700 " gives 12700; text beyond int range or
 * not an integer throws NumberFormatException.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_Coordinate32: a length in EMUs that fits 32 bits.
 */
public class DrawingMLSTCoordinate32 implements Serializable {

    public Integer value = null;

    public static DrawingMLSTCoordinate32 parse(String text) {
        DrawingMLSTCoordinate32 ret = new DrawingMLSTCoordinate32();
        ret.value = Integer.parseInt(text.trim());
        return ret;
    }
}
