/*
 * Trims the text and parses it with Integer.parseInt into value, so " 3" gives 3; a non-integer
 * such as "3.0" throws NumberFormatException.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_TextBulletStartAtNum: the first number of an auto-numbered bullet list.
 */
public class DrawingMLSTTextBulletStartAtNum implements Serializable {

    public Integer value = null;

    public static DrawingMLSTTextBulletStartAtNum parse(String text) {
        DrawingMLSTTextBulletStartAtNum ret = new DrawingMLSTTextBulletStartAtNum();
        ret.value = Integer.parseInt(text.trim());
        return ret;
    }
}
