/*
 * Trims and parses the text with Integer.parseInt, so "1800" gives 1800; a non-integer throws
 * NumberFormatException, which propagates, and no object is returned.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_TextNonNegativePoint: a non-negative length in hundredths of a point.
 */
public class DrawingMLSTTextNonNegativePoint implements Serializable {

    public Integer value = null;

    public static DrawingMLSTTextNonNegativePoint parse(String text) {
        DrawingMLSTTextNonNegativePoint ret = new DrawingMLSTTextNonNegativePoint();
        ret.value = Integer.parseInt(text.trim());
        return ret;
    }
}
