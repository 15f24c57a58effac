/*
 * Trims and parses the level with Integer.parseInt, so " 2 " gives 2; non-integer text throws
 * NumberFormatException before value is set.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_TextIndentLevelType: a paragraph level, 0 to 8.
 */
public class DrawingMLSTTextIndentLevelType implements Serializable {

    public Integer value = null;

    public static DrawingMLSTTextIndentLevelType parse(String text) {
        DrawingMLSTTextIndentLevelType ret = new DrawingMLSTTextIndentLevelType();
        ret.value = Integer.parseInt(text.trim());
        return ret;
    }
}
