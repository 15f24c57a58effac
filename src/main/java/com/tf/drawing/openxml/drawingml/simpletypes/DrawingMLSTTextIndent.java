/*
 * Parses the trimmed text into an int; "-342900" gives -342900, since the sign is accepted and
 * only non-integers throw NumberFormatException.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_TextIndent: a paragraph indent in EMUs.
 */
public class DrawingMLSTTextIndent implements Serializable {

    public Integer value = null;

    public static DrawingMLSTTextIndent parse(String text) {
        DrawingMLSTTextIndent ret = new DrawingMLSTTextIndent();
        ret.value = Integer.parseInt(text.trim());
        return ret;
    }
}
