/*
 * Parses the trimmed text as an int, so "2" gives 2; null text throws NullPointerException at
 * trim, and non-integers throw NumberFormatException.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_TextColumnCount: the number of text columns.
 */
public class DrawingMLSTTextColumnCount implements Serializable {

    public Integer value = null;

    public static DrawingMLSTTextColumnCount parse(String text) {
        DrawingMLSTTextColumnCount ret = new DrawingMLSTTextColumnCount();
        ret.value = Integer.parseInt(text.trim());
        return ret;
    }
}
