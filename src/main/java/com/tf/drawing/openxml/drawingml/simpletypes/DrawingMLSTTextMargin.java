/*
 * Trims and parses the margin with Integer.parseInt, so "457200" gives 457200; anything not an
 * integer throws NumberFormatException.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_TextMargin: a paragraph margin in EMUs.
 */
public class DrawingMLSTTextMargin implements Serializable {

    public Integer value = null;

    public static DrawingMLSTTextMargin parse(String text) {
        DrawingMLSTTextMargin ret = new DrawingMLSTTextMargin();
        ret.value = Integer.parseInt(text.trim());
        return ret;
    }
}
