/*
 * Wraps a DrawingMLSTPercentage parsed from the text, so "62500" stays 62500 and "62.5%" rounds to
 * 62500; toFraction on it gives 0.625.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_TextFontScalePercent: the font scale of autofit text.
 */
public class DrawingMLSTTextFontScalePercent implements Serializable {

    public DrawingMLSTPercentage value = null;

    public static DrawingMLSTTextFontScalePercent parse(String text) {
        DrawingMLSTTextFontScalePercent ret = new DrawingMLSTTextFontScalePercent();
        ret.value = DrawingMLSTPercentage.parse(text);
        return ret;
    }
}
