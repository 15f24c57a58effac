/*
 * Parses the width through DrawingMLSTCoordinate32, so "12700" gives value.value of 12700, and
 * text outside int range throws NumberFormatException.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_LineWidth: a line width in EMUs (0 to 20116800).
 */
public class DrawingMLSTLineWidth implements Serializable {

    public DrawingMLSTCoordinate32 value = null;

    public static DrawingMLSTLineWidth parse(String text) {
        DrawingMLSTLineWidth ret = new DrawingMLSTLineWidth();
        ret.value = DrawingMLSTCoordinate32.parse(text);
        return ret;
    }
}
