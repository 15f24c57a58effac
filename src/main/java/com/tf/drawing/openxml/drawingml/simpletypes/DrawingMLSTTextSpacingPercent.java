/*
 * Holds one parsed text-spacing percentage; parse makes a new instance and hands the text to
 * DrawingMLSTPercentage.parse.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_TextSpacingPercent: line or paragraph spacing as a percentage.
 */
public class DrawingMLSTTextSpacingPercent implements Serializable {

    /**
     * Null until parse fills it.
     */
    public DrawingMLSTPercentage value = null;

    public static DrawingMLSTTextSpacingPercent parse(String text) {
        DrawingMLSTTextSpacingPercent ret = new DrawingMLSTTextSpacingPercent();
        ret.value = DrawingMLSTPercentage.parse(text);
        return ret;
    }
}
