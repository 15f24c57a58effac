package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_TextFontSize: a font size in hundredths of a point.
 */
public class DrawingMLSTTextFontSize implements Serializable {

    public Integer value = null;

    public static DrawingMLSTTextFontSize parse(String text) {
        DrawingMLSTTextFontSize ret = new DrawingMLSTTextFontSize();
        ret.value = Integer.parseInt(text.trim());
        return ret;
    }
}
