package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_TextPoint: a length in hundredths of a point.
 */
public class DrawingMLSTTextPoint implements Serializable {

    public Integer value = null;

    public static DrawingMLSTTextPoint parse(String text) {
        DrawingMLSTTextPoint ret = new DrawingMLSTTextPoint();
        ret.value = Integer.parseInt(text.trim());
        return ret;
    }
}
